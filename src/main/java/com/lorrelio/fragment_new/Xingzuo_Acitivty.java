/*
 * Screen that shows horoscope readings for one constellation over five periods (today, tomorrow,
 * week, month, year) as pages of a ViewPager under a tab indicator. onCreate inflates the five
 * pages from one layout and sends one WeatherRequest.initXingzuo call per period. Replies arrive
 * on the handler as flag_xingzuo_msg; each one fills the page for its type, redraws the five-star
 * overall rating and the header, and sets result code 1 with the name. The switch button opens
 * XingzuoDialog at position, and its choice returns as flag_sel_xingzuo_msg, which updates
 * position and requests all five periods again.
 */
package com.lorrelio.fragment_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.adapter.XingzuoAdapter;
import com.lorrelio.adapter.XingzuoViewPagerAdapter;
import com.lorrelio.base.WeatherRequest;
import com.lorrelio.custom.view.ViewPagerIndicator;
import com.lorrelio.custom.view.XingzuoDialog;
import com.lorrelio.response.XingzuoResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 星座界面
 */
public class Xingzuo_Acitivty extends BaseActivity{

	LinearLayout linear_zongheyunshi;
	TextView txt_xingzuo,txt_xingzuoTime;
	TextView switch_xingzuo;//切换星座
	ImageView image_back;
	/**
	 * Pages are given to XingzuoViewPagerAdapter in the order today, tomorrow, week, month, year,
	 * which matches the indicator titles.
	 */
	private List<View> views;
	View view_today,view_tomorrow,view_week,view_month,view_year;
	/**
	 * Period keys sent with each request and matched against XingzuoResponse.getType() to pick the
	 * page to fill.
	 */
	private static final String flag_today="today";
	private static final String flag_tomorrow="tomorrow";
	private static final String flag_week="week";
	private static final String flag_month="month";
	private static final String flag_year="year";
	/**
	 * Name shown in the header and used to find position. It falls back to the constellation for
	 * today's date when the intent has none.
	 */
	private String curXingzuo;
	XingzuoDialog xingzuoDialog;
	/**
	 * The handler is created while the activity is constructed, so it runs on the main thread.
	 * flag_xingzuo_msg carries one loaded XingzuoResponse, and flag_sel_xingzuo_msg carries the
	 * constellation name picked in XingzuoDialog.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				if(msg.what==WeatherRequest.flag_xingzuo_msg){//加载完毕
					XingzuoResponse xingzuoResponse=(XingzuoResponse)msg.obj;
					// The page for the reply's type is filled first; the star row and header below
					// are then redrawn from the same reply.
					initViewContent(xingzuoResponse);
					//解析综合运势，添加星星  
					String yunshi=xingzuoResponse.getZongheYunshi();//获取综合运势
					// The value is a percent string. For "60%" the '%' is removed, giving 60, and
					// 60/20 = 3. Stars 0 to 2 use star1 and stars 3 and 4 use star2.
					int yunshiNum=Integer.parseInt(yunshi.substring(0,yunshi.length()-1));//20%，就是一颗星
					yunshiNum=yunshiNum/20;
					// Old stars are removed first, so each reply leaves exactly five images in the
					// row.
					linear_zongheyunshi.removeAllViews();
					for(int i=0;i<5;i++){
						ImageView image=new ImageView(Xingzuo_Acitivty.this);
						image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
						image.setImageResource((i<yunshiNum)?R.drawable.star1:R.drawable.star2);
						image.setPadding(5,0,0,0);
						linear_zongheyunshi.addView(image);
				}
				txt_xingzuo.setText(xingzuoResponse.getXingZuoName());//设置星座名称
				//查询星座的起始时间
				String xingzuoTime="";
				// showConstellationArr runs parallel to showConstellationTimeArr, so the name's
				// index gives its date range; a name that is not found leaves the text empty.
				for(int i=0;i<WeatherRequest.showConstellationArr.length;i++){
					if(WeatherRequest.showConstellationArr[i].equals(xingzuoResponse.getXingZuoName())){
						xingzuoTime=WeatherRequest.showConstellationTimeArr[i];
						break;
					}
				}
				txt_xingzuoTime.setText(xingzuoTime);
				// The name is written onto the launching intent, and setResult(1) hands it back so
				// the caller learns the constellation last shown.
				Intent intent=getIntent();
				intent.putExtra("xingzuo",xingzuoResponse.getXingZuoName());
				setResult(1,intent);
				
				
			}else if(WeatherRequest.flag_sel_xingzuo_msg==msg.what){//查询其它星座  position
				String curXingZuo=(String)msg.obj;
				// The chosen name's index becomes position, so the dialog opens on it next time;
				// an unknown name keeps the old position.
				for(int i=0;i<WeatherRequest.showConstellationArr.length;i++){
					if(curXingZuo.equals(WeatherRequest.showConstellationArr[i])){
						position=i;
						break;
					}
				}
				
				// Each of these replies comes back through the first branch and refills its own
				// page for the new name.
				WeatherRequest.initXingzuo(handler,Xingzuo_Acitivty.this,curXingZuo,flag_today);
				WeatherRequest.initXingzuo(handler,Xingzuo_Acitivty.this,curXingZuo,flag_tomorrow);
				WeatherRequest.initXingzuo(handler,Xingzuo_Acitivty.this,curXingZuo,flag_week);
				WeatherRequest.initXingzuo(handler,Xingzuo_Acitivty.this,curXingZuo,flag_month);
				WeatherRequest.initXingzuo(handler,Xingzuo_Acitivty.this,curXingZuo,flag_year);
			}
			}catch(Exception e){
				
			}


		}
	};
	/**
	 * Index into showConstellationArr of the shown constellation. It starts at 0 and is set in
	 * initViewList and when the dialog picks a name.
	 */
	int position=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constellation);
		try{
		// initViewList must run before the adapter is built, because the adapter receives the
		// views list when it is constructed.
		ViewPager viewPager = (ViewPager)findViewById(R.id.pager);

		String xingzuo=getIntent().getStringExtra("xingzuo");
		initViewList(xingzuo);
		XingzuoViewPagerAdapter adapter = new XingzuoViewPagerAdapter(views);

		viewPager.setAdapter(adapter);
		 
		//设置view-pager
		ViewPagerIndicator indicator=(ViewPagerIndicator)findViewById(R.id.horizontal_scrollview);
		// The five titles follow the same order as the pages in views.
		indicator.setParams(5,5,new String[]{"今天", "明天", "本周","本月","年度"},viewPager,true);//设置ViewPager
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	//每加载完一次，填充对应页面的数据
	private void initViewContent(XingzuoResponse xingzuoResponse) {
		View viewCur=null;
		// An unknown type leaves viewCur null, and the response fills no page.
		switch(xingzuoResponse.getType()){
			case flag_today:viewCur=view_today;break;
			case flag_tomorrow:viewCur=view_tomorrow;break;
			case flag_week:viewCur=view_week;break;
			case flag_month:viewCur=view_month;break;
			case flag_year:viewCur=view_year;break;
		}
		if(viewCur!=null){
			TextView txtyunshi_color=(TextView)viewCur.findViewById(R.id.txtyunshi_color);
			TextView txtyunshi_number=(TextView)viewCur.findViewById(R.id.txtyunshi_number);
			TextView txtyunshi_xingzuo=(TextView)viewCur.findViewById(R.id.txtyunshi_xingzuo);
			RelativeLayout relative_xingyun=(RelativeLayout)viewCur.findViewById(R.id.relative_xingyun);
			// The lucky color, number and matching constellation are shown only when a color is
			// present; a null or empty color clears the lucky area instead.
			if(xingzuoResponse.getColor()!=null&&!"".equals(xingzuoResponse.getColor())){
				txtyunshi_color.setText(xingzuoResponse.getColor());
				txtyunshi_number.setText(xingzuoResponse.getNumber());
				txtyunshi_xingzuo.setText(xingzuoResponse.getSupeiXingZuo());
			}else{//没有幸运颜色时移除幸运信息区域
				relative_xingyun.removeAllViews();			}
			// Each reply sets a new XingzuoAdapter over its yunshi list and replaces the page's
			// previous entries.
			ListView listView=(ListView)viewCur.findViewById(R.id.xingyunListView);
			XingzuoAdapter adapter=new XingzuoAdapter(Xingzuo_Acitivty.this,xingzuoResponse.getYunshiList());
			listView.setAdapter(adapter);
		}
		
	}
	private void initViewList(String xingzuo) { 
		switch_xingzuo=(TextView)findViewById(R.id.switch_xingzuo);
		txt_xingzuo=(TextView)findViewById(R.id.txt_xingzuo);
		txt_xingzuoTime=(TextView)findViewById(R.id.txt_xingzuoTime);
		linear_zongheyunshi=(LinearLayout)findViewById(R.id.linear_zongheyunshi);
		image_back=(ImageView)findViewById(R.id.image_back);
		
		views=new ArrayList<View>();
		// Inflating with a null parent gives five separate copies of dayyunshi, so initViewContent
		// can look up the same ids within each page.
		view_today=getLayoutInflater().inflate(R.layout.dayyunshi,null);//今天
		view_tomorrow=getLayoutInflater().inflate(R.layout.dayyunshi,null);//明天
		view_week=getLayoutInflater().inflate(R.layout.dayyunshi,null);//本周
		view_month=getLayoutInflater().inflate(R.layout.dayyunshi,null);//本月
		view_year=getLayoutInflater().inflate(R.layout.dayyunshi,null);//年度
		// The intent's constellation is requested and shown in the header; today's date gives
		// it only when the intent has none. Each reply overwrites the header and its page.
		WeatherRequest.initXingzuo(handler,this,xingzuo,flag_today);
		WeatherRequest.initXingzuo(handler,this,xingzuo,flag_tomorrow);
		WeatherRequest.initXingzuo(handler,this,xingzuo,flag_week);
		WeatherRequest.initXingzuo(handler,this,xingzuo,flag_month);
		WeatherRequest.initXingzuo(handler,this,xingzuo,flag_year);
		views.add(view_today);
		views.add(view_tomorrow);
		views.add(view_week);
		views.add(view_month);
		views.add(view_year);
		curXingzuo = xingzuo != null ? xingzuo : WeatherRequest.getCurXingZuo(new Date());
		//查询星座的起始时间
		String xingzuoTime="";
		// Same date-range lookup as in the handler, done here so the header shows text before any
		// reply arrives.
		for(int i=0;i<WeatherRequest.showConstellationArr.length;i++){
			if(curXingzuo.equals(WeatherRequest.showConstellationArr[i])){
				xingzuoTime=WeatherRequest.showConstellationTimeArr[i];
				break;
			}
		}
		txt_xingzuo.setText(curXingzuo);
		txt_xingzuoTime.setText(xingzuoTime);
		// Requests today's reading again under curXingzuo, which is never null, unlike xingzuo
		// above.
		WeatherRequest.initXingzuo(handler,this,curXingzuo,flag_today);//获取今天  
		for(int i=0;i<WeatherRequest.showConstellationArr.length;i++){
			if(curXingzuo.equals(WeatherRequest.showConstellationArr[i])){
				position=i;
				break;
			}
		}
		//设置切换星座
		switch_xingzuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog receives the current position and the shared handler, through which
				// its choice comes back.
				xingzuoDialog=new XingzuoDialog(Xingzuo_Acitivty.this,position,handler);
				xingzuoDialog.show();
			}
		});  
		//返回
				image_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

}
