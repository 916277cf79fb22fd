/*
 * Hosts three list pages in a ViewPager linked to a TabLayout, and changes the title bar text when
 * the page changes. The view is built in onCreateView, the child fragments are created once in
 * onStart, and a new adapter is attached on every onResume. Because onStart runs before onResume,
 * the fragment list is filled by the time the adapter reads it. The add icon opens
 * Add_TX_Activity.
 */
package com.lorrelio.fragment_new;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.fragment_new.fragment_tx.Fragment_birthday;
import com.lorrelio.fragment_new.fragment_tx.Fragment_commemoration;
import com.lorrelio.fragment_new.fragment_tx.Fragment_tx;

import java.util.ArrayList;

public class FragmentTX extends Fragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView img_search;
    private ImageView img_add;
    private View view;
    /**
     * Index-aligned with the fragments list: position i gives the tab text, the page title and,
     * with "列表" appended, the title bar text.
     */
    private String[] pagerTitle = {"提醒", "生日", "纪念日"};
    /**
     * Kept as a field, so the three child fragments survive view recreation and are created only
     * once.
     */
    private ArrayList<Fragment> fragments= new ArrayList<>();
    private TextView tv_title;
    private int currentViewIndex = 0;

    public FragmentTX(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the title, tabs and pager, and attaches the page listener before any adapter is
        // set.
        view = inflater.inflate(R.layout.schedule_layout, null, false);
        tv_title=view.findViewById(R.id.tx_tv_title);
        tabLayout = view.findViewById(R.id.table);
        viewPager = view.findViewById(R.id.viewPager);
        setPageChangeListener(viewPager);
        img_search=view.findViewById(R.id.tx_imageView_search);
        img_search.setOnClickListener(this);
        img_add=view.findViewById(R.id.tx_imageView_add);
        img_add.setOnClickListener(this);
        return view;
    }

    /**
     *  viewPager 页面切换监听
     * @param viewPager
     */
    private void setPageChangeListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //设置标题栏
                currentViewIndex = i;
                // Example: selecting page 1 sets the title to "生日列表".
                tv_title.setText(pagerTitle[i]+"列表");

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The empty-list guard keeps repeated onStart calls from adding the fragments and tabs a
     * second time.
     */
    private void initView() {
        if(fragments.size()<=0){
            fragments.add(Fragment_tx.newInstance(pagerTitle[0]));
            fragments.add(Fragment_birthday.newInstance(pagerTitle[1]));
            fragments.add(Fragment_commemoration.newInstance(pagerTitle[2]));
            for(int i=0;i<pagerTitle.length;i++){
                tabLayout.addTab(tabLayout.newTab().setText(pagerTitle[i]));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new adapter is built on each resume over the same fragments list, using the child
            // fragment manager so the pages are nested in this fragment.
            FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return pagerTitle[position];
                }
            };
            viewPager.setAdapter(mAdapter);
            // setupWithViewPager repopulates the tabs from the adapter's page titles, so the tabs
            // match pagerTitle even after the view is recreated.
            tabLayout.setupWithViewPager(viewPager);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the add icon is handled here.
        switch (view.getId()){
            case R.id.tx_imageView_add :{
                Intent intent=new Intent(getContext(), Add_TX_Activity.class);
                startActivity(intent);
                break;
            }

        }
    }
}
