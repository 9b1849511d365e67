/*
 * Shows four tip images in a fixed order, one at a time. Each tap on the image advances to the
 * next, and a tap on the last one closes the screen.
 */
package com.synero.module.mainapp.mainPage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.mainapp.R;

public class HomePageTipsActivity extends BaseWiseActivity {

    private ImageView imageView;

    /**
     * 图片id
     */
    private int[] image = {R.drawable.hp_1, R.drawable.hp_2, R.drawable.hp_3, R.drawable.hp_4};

    /**
     * 当前显示的图片下标
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tip_item);
        initView();
    }

    private void initView() {
    imageView = (ImageView) findViewById(R.id.vpg_image);
    imageView.setImageResource(image[count]);

    imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With four images, count 3 means the last is showing, so the tap finishes the screen;
            // otherwise count is incremented first, so count 1 moves to image 2.
            if(count+1 == image.length){
                HomePageTipsActivity.this.finish();
            }else{
                imageView.setImageResource(image[++count%image.length]);
            }


        }
    });

    }

}
