/*
 * Lists MyRingtone items by name in ringtone_item rows, each with a play icon. currentPlayRingtone
 * is shared by all rows: a tap stops whatever this adapter last started and then plays the tapped
 * item's Ringtone. stopPlay lets the owner silence it, for example when the list is closed.
 */
package com.lorrelio.fragment_new.adapter;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.fragment_new.bean.MyRingtone;

import java.util.List;

public class Ringtone_Adapter extends BaseRecyclerViewAdapter<MyRingtone> {
    private RingtoneManager ringtoneManager;
    private Ringtone currentPlayRingtone;
    public Ringtone_Adapter(Context context, List<MyRingtone> data) {
        super(context, data, R.layout.ringtone_item);
        ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);

    }

    /**
     * Does nothing when no ringtone has been started or the last one has already finished.
     */
    public void stopPlay(){
        if (currentPlayRingtone != null && currentPlayRingtone.isPlaying()){
            currentPlayRingtone.stop();
        }
    }

    @Override
    protected void onBindData(final RecyclerViewHolder holder, final MyRingtone bean, final int position) {

        ImageView imageView = (ImageView)holder.getView(R.id.ringtone_item_play);

        // The listener is replaced on every bind, so it always captures the bean now shown in this
        // row.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPlayRingtone != null && currentPlayRingtone.isPlaying()){
                    currentPlayRingtone.stop();
                }
                currentPlayRingtone = bean.getRingtone();
                currentPlayRingtone.play();
            }
        });

        TextView title = (TextView)holder.getView(R.id.ringtone_item_tv);

        title.setText(bean.getName());
    }


}
