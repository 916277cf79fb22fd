package com.lorrelio.response;

import com.lorrelio.model.CalXingZuo;

import java.util.List;

/**
 * A sign's horoscope for one period (type: today, tomorrow, week, month, year) with its luck items.
 */
public class XingzuoResponse extends CalXingZuo {

    private String type;
    private List<Yunshi> yunshiList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Yunshi> getYunshiList() {
        return yunshiList;
    }

    public void setYunshiList(List<Yunshi> yunshiList) {
        this.yunshiList = yunshiList;
    }
}
