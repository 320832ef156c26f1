/*
 * A singleton that builds weather effects as child views of one FrameLayout container: a rotating
 * sun, pulsing stars, rain, snow, lightning, haze, fog and drifting clouds. setContainer must be
 * called before any add method or clearWeather, since all of them use container. Each add method
 * creates its views, adds them to the container, makes the container visible, starts their
 * animation and records them in views. Effects can be stacked by calling several add methods;
 * addSun is the only one that empties the container first. clearWeather stops and removes the
 * recorded views and prunes the list.
 */
package com.oa.eastfirst.manage;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：天气动画管理者
 */

public class WeatherEffectManager {

    /**
     * The instance is created lazily by getInstance, and the Context passed on that first call is
     * kept for every later view and resource load.
     */
    private static WeatherEffectManager instance;
    private Context context;
    private FrameLayout container;
    /**
     * Every view created by the add methods is appended here. clearWeather stops these views and
     * drops any entry that no longer has a parent.
     */
    private List<View> views = new ArrayList<>();
    private WeatherEffectManager(){}

    public static WeatherEffectManager getInstance(Context context){ // 单例
        if(instance == null){
            instance = new WeatherEffectManager();
            instance.context = context;
        }
        return instance;
    }

    /**
     * This places three copies of the star image at fixed pixel margins of (200,200), (600,600)
     * and (200,800), so the layout does not scale with screen density.
     */
    public void addStars(){
        // 晴夜
        ImageView imageView1 = new ImageView(context);
        ImageView imageView2 = new ImageView(context);
        ImageView imageView3 = new ImageView(context);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = 200;
        params1.topMargin = 200;
        imageView1.setLayoutParams(params1);
        imageView1.setImageResource(R.drawable.fine_night_star_m);
        container.addView(imageView1);
        container.setVisibility(View.VISIBLE);
        // One Animation instance is set on all three stars, so they share a single timeline and
        // pulse together.
        Animation scaleAndAlpha = AnimationUtils.loadAnimation(context,R.anim.scale_and_alpha);
        imageView1.setAnimation(scaleAndAlpha);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = 600;
        params2.topMargin = 600;
        imageView2.setLayoutParams(params2);
        imageView2.setImageResource(R.drawable.fine_night_star_m);
        container.addView(imageView2);
        imageView2.setAnimation(scaleAndAlpha);

        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params3.leftMargin = 200;
        params3.topMargin = 800;
        imageView3.setLayoutParams(params3);
        imageView3.setImageResource(R.drawable.fine_night_star_m);
        container.addView(imageView3);
        imageView3.setAnimation(scaleAndAlpha);


        views.add(imageView1); // 添加到集合中【方便管理】
        views.add(imageView2);
        views.add(imageView3);

    }

    public void addSun(){ //添加太阳【旋转】
        // Emptying the container detaches earlier effects but leaves views as it is, so those
        // entries stay until clearWeather prunes them as parentless.
        container.removeAllViews();
        ImageView imageView = new ImageView(context);
        // The sun is a 450 dp square shifted 130 dp left and 75 dp up, so it sits partly past the
        // top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiUtils.dpToPx(450.0), UiUtils.dpToPx(450.0));
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.bg_sun_qintian);
        imageView.setTranslationX(-UiUtils.dpToPx(130.0));
        imageView.setTranslationY(-UiUtils.dpToPx(75.0));
        container.addView(imageView);
        container.setVisibility(View.VISIBLE);
        imageView.invalidate();

        //属性动画【旋转】
        Animator animator = AnimatorInflater.loadAnimator(context,R.animator.sun_rotate);
        animator.setTarget(imageView);
        animator.start();

        views.add(imageView);
    }

    /**
     * 下雨动画
     * @param quantity 下雨大小(小、中、大)
     */
    public void addRain(int quantity){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Rain passes -1 for the fourth bitmap, so indices that would take the extra image draw
        // raindrop_xl, the bitmap passed in the medium slot.
        SnowView s = new SnowView(context, R.drawable.raindrop_s, R.drawable.raindrop_xl, R.drawable.raindrop_m, -1);
        // Quantities 0, 1 and 2 give 50 drops at 20 ms, 100 at 16 ms and 150 at 10 ms per frame.
        // Only these values call configure, which creates the flake array that onDraw reads.
        if(quantity == 0)
            s.configure(50, 20);
        if(quantity == 1)
            s.configure(100,16);
        if(quantity == 2)
            s.configure(150, 10);
        s.setLayoutParams(params);
        // startAnimation queues the first frame before addView runs, so onAttachedToWindow finds
        // it pending and does not queue another.
        s.startAnimation();
        container.addView(s);
        views.add(s);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 下雪动画
     * @param quantity 下雪大小(小、中、大)
     */
    public void addSnow(int quantity){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        SnowView s = new SnowView(context, R.drawable.snowflake_m, R.drawable.snowflake_xl, R.drawable.snowflake_xxl,R.drawable.snowflake_l);
        // For quantity 0, 1 or 2, snow uses 20, 30 or 50 flakes at 40, 30 or 30 ms per frame. It
        // supplies all four bitmaps, so the extra-size indices get their own image.
        if(quantity == 0)
            s.configure(20, 40);
        if(quantity == 1)
            s.configure(30, 30);
        if(quantity == 2)
            s.configure(50, 30);
        s.setLayoutParams(params);
        s.startAnimation();
        container.addView(s);
        container.setVisibility(View.VISIBLE);
        views.add(s);
    }

    /**
     * 添加闪电动画
     */
    public void addLightning(){
        //Lightning
        ImageView fadingIcon = new ImageView(context);
        FrameLayout.LayoutParams paramsF = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fadingIcon.setLayoutParams(paramsF);
        fadingIcon.setImageResource(R.drawable.icon_lightning1);
        fadingIcon.setY(UiUtils.dpToPx(20.0));
        container.addView(fadingIcon);
        container.setVisibility(View.VISIBLE);
        views.add(fadingIcon);

        ImageView secondLight = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        secondLight.setLayoutParams(params);
        secondLight.setImageResource(R.drawable.icon_lightning2);
        secondLight.setY(UiUtils.dpToPx(20.0));
        // The gravity is set on the same params object already given to secondLight, and before
        // addView, so it still places this bolt at the right edge.
        params.gravity = Gravity.RIGHT;
        container.addView(secondLight);
        views.add(secondLight);

        // Both bolts start fully transparent, and each animator takes alpha from 0 to 1 and back,
        // so a bolt is visible only while it flashes.
        fadingIcon.setAlpha(0f);
        secondLight.setAlpha(0f);

        //属性动画
        ObjectAnimator phase1 = ObjectAnimator.ofFloat(fadingIcon, "alpha", new float[] { 0f, 1f, 0f });
        ObjectAnimator phase2 = ObjectAnimator.ofFloat(secondLight,"alpha",new float[] { 0f, 1f, 0f });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // phase1, the left bolt, flashes first. phase2 waits for phase1 to finish and for the
        // added delay step before it flashes. setDuration applies 1000 ms to the set's children.
        animatorSet.play(phase2).after(phase1).after(800L);
        animatorSet.setDuration(1000L);
        animatorSet.start();

        // This Handler binds to the calling thread's Looper, so addLightning must run on a thread
        // that has one, such as the main thread.
        Handler h = new Handler();
        // phase2 is passed as the blinker's p1, so later blinks keep the same order as the first.
        // The runnable re-posts itself every 5 s until clearWeather removes the flash.
        h.postDelayed(new LightningBlinker(this,phase2,phase1,h), 5000);
    }

    /**
     * 添加雾霾的动画
     */
    public void addSand(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // WumaiView takes the screen size and seeds its particles in its constructor, so only
        // startAnimation is needed here.
        WumaiView s = new WumaiView(context);
        s.setLayoutParams(params);
        s.startAnimation();
        container.addView(s);
        container.setVisibility(View.VISIBLE);
        views.add(s);
    }

    /**
     * 添加雾动画
     */
    public void addFog(){ // 添加雾气
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params2);
        imageView.setImageResource(R.drawable.fog_icon);
        // This places the fog at a quarter of the screen height using integer arithmetic; for
        // example, a height of 1920 gives 480.
        imageView.setY(BaseApplication.screenHeight * 1 / 4);
        container.addView(imageView);
        container.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.img_translate);
        imageView.setAnimation(anim);

        views.add(imageView);
    }

    /**
     * 根据时间添加雾动画
     */
    public void addFogByTime(){
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params2);
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY);
        // Hours 7 through 17 use the day image. Hours 18 through 23 and 0 through 6, including
        // exactly 6 and 18, use the night image.
        if(h > 6 && h < 18) //判断时间区间
            imageView.setImageResource(R.drawable.fog_day_fog);
        else
            imageView.setImageResource(R.drawable.fog_night_fog);
        imageView.setY(BaseApplication.screenHeight * 1 / 4);
        container.addView(imageView);
        container.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.img_translate);
        imageView.setAnimation(anim);

        views.add(imageView);
    }
    /**
     * 添加云层动画
     */
    public void addClouds(){

        ImageView cloud1 = new ImageView(context);
        ImageView cloud2 = new ImageView(context);

        FrameLayout.LayoutParams paramsC = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cloud1.setImageResource(R.drawable.bg_cloud_duoyun);
        cloud1.setLayoutParams(paramsC);
        // All three clouds share the same vertical position, half the screen height; only their
        // animations differ.
        cloud1.setY(BaseApplication.screenHeight * 1 / 2);
        container.addView(cloud1);
        container.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams paramsC2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cloud2.setImageResource(R.drawable.bg_cloud_duoyun2);

        cloud2.setLayoutParams(paramsC2);
        cloud2.setY(BaseApplication.screenHeight * 1 / 2);
        container.addView(cloud2);

        ImageView cloud3 = new ImageView(context);
        FrameLayout.LayoutParams paramsC3 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cloud3.setImageResource(R.drawable.bg_cloud_duoyun);
        cloud3.setLayoutParams(paramsC3);
        cloud3.setY(BaseApplication.screenHeight * 1 / 2);
        container.addView(cloud3);

        views.add(cloud1);
        views.add(cloud2);
        views.add(cloud3);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.img_translate);
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.cloud_tanslate2);

        Animation anim3 = AnimationUtils.loadAnimation(context, R.anim.img_translate2);
        cloud1.setAnimation(anim);
        cloud2.setAnimation(anim2);
        cloud3.setAnimation(anim3);
        // Only cloud3's animation gets a listener, built from this manager and that cloud.
        anim3.setAnimationListener(new CloudAnimationListener(this, cloud3));
    }

    /**
     * 清除天空clear
     */
    public void clearWeather(){
        // Views that no container holds any more leave the list; those still in another page's
        // container stay for that page's own clear.
        for(int sskyV = 0; sskyV < views.size(); sskyV++){
            // clearAnimation runs on every non-null view, including views in another container.
            // removeView detaches only children of the current container and leaves the others in
            // place.
            if(views.get(sskyV) != null){
                views.get(sskyV).clearAnimation();
                container.removeView(views.get(sskyV));
            }
        }
        // Walking backwards means removing index i never shifts an entry that has not been checked
        // yet. For example, removing index 2 of [a,b,c] leaves a and b at 0 and 1.
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i) == null || views.get(i).getParent() == null) {
                views.remove(i);
            }
        }
    }

    /**
     * This returns the singleton so calls can chain, as in
     * getInstance(ctx).setContainer(layout).addSun(). Replacing the container only swaps the field
     * and does not move views already added to the old container.
     */
    public WeatherEffectManager setContainer(FrameLayout container){
        this.container = container;
        return instance;
    }



}
