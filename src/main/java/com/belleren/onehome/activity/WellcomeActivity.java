/*
 * Acts as the launch screen and picks between two flows, based on whether the key "shownum" exists
 * in the "showWelcomm" preferences. On first launch it stores the key and shows four swipeable
 * guide images, and tapping the last one opens MainActivity. On later launches it requests an
 * advert through ProductAsyncTask, and handleMessage stores the advert's type and target on tags
 * of image_iv and then loads its image. A failed reply or a failed image load goes straight to
 * MainActivity. A loaded image shows the close button and moves on after two seconds. Tapping the
 * advert runs autoLogin, which may fetch the member and the member's home data first, then
 * doIntent opens the screen that matches the advert type.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.WecommPagerAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页activity
 */
public class WellcomeActivity extends FragmentActivity implements Handler.Callback{

    private final static String TAG = WellcomeActivity.class.getSimpleName();

    private ViewPager pager;
    private List<View> guides = new ArrayList<View>();
    private ImageView closeImageView ;
    private ImageView image_iv ;

    private int curPos = 0;
    private ImageView curDot;
    private int offset;
    private int[] ids = {R.drawable.wellcome1, R.drawable.wellcome2, R.drawable.wellcome3,R.drawable.wellcome4
    };

    private Handler mHandler;
    private Handler treadHandler;
    private Handler myHandler;
    SharedPreferences share;
    private SharedPreferences.Editor editor;

    private String agdUrl;
    private Animation  ani;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores the screen width in pixels in a static field on Constant, so other screens can
        // read it.
        Constant.SCREEN_WIDTH = dm.widthPixels;

        // All three handlers route to handleMessage. treadHandler is set to null once the advert
        // is tapped or closed, so skipActivity stops scheduling the jump to MainActivity.
        myHandler = new Handler(this);
        treadHandler=new Handler(this);
        mHandler = new Handler(this);
        // This preference file serves only as a launch marker: whether "shownum" exists decides
        // which branch runs. The stored number itself does not change the flow.
        share = getSharedPreferences("showWelcomm", MODE_PRIVATE);

        editor = share.edit();//获取编辑器


        //如果share中有此key值，则显示推广登录页面，否则显示引导页面
        if (share.contains("shownum")) {

            setContentView(R.layout.activity_flash_layout);
            int i=share.getInt("shownum",0);
            editor
                    .putInt("shownum", i); // 提交i
            editor.commit();

            image_iv = (ImageView) findViewById(R.id.wellcome_img);
            closeImageView= (ImageView) findViewById(R.id.closeImageView);
            ani = AnimationUtils.loadAnimation(this, R.anim.enlarge_and_fade);
            ani.setFillAfter(true);

            image_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // before the advert reply has set tag_agdType there is nothing to open yet
                    if (image_iv.getTag(R.id.tag_agdType) == null) {
                        return;
                    }
                    autoLogin();
                    // Clearing this stops skipActivity from scheduling a jump to MainActivity
                    // after the advert's target has been opened.
                    treadHandler = null;
                }
            });

            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation is cancelled and detached only while it is still running. Once
                    // it is cancelled, ani is null and later clicks skip this block.
                    if (ani != null) {
                        if (!ani.hasEnded()) {
                            ani.cancel();
                            ani = null;
                            image_iv.clearAnimation();
                        }
                    }
                    treadHandler = null;
                    Intent i = new Intent(WellcomeActivity.this,MainActivity.class);
                    startActivity(i);
                    WellcomeActivity.this.finish();
                }
            });

            // Uses myHandler, so the reply reaches handleMessage under thread_tag_startloadadvert,
            // where image_iv and closeImageView from this layout are used.
            new ProductAsyncTask(Constant.URL_KEY,Constant.URL_TOKEN,myHandler,
                    R.id.thread_tag_startloadadvert).execute();


        } else {
            // Writing the key on first launch sends every later launch into the advert branch.
            editor.putInt("shownum",1); // 提交i
            editor.commit();
            setContentView(R.layout.activity_wellcome_layout);
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void initView() {
        // Builds one full-screen ImageView per drawable in ids, which makes four guide pages.
        // FIT_XY stretches each image to fill its page.
        for (int i = 0; i < ids.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(ids[i]);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, // 设置宽度
                    ViewGroup.LayoutParams.FILL_PARENT); // 设置高度
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Only the last guide page reacts to clicks. It opens MainActivity with a fixed "url"
            // extra and closes this screen.
            if(i==ids.length-1){
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent  = new Intent(WellcomeActivity.this, MainActivity.class);
                        intent.putExtra("url","http://www.baidu.com/");
                        startActivity(intent);
                        WellcomeActivity.this.finish();
                    }
                });
            }

            guides.add(imageView);
        }

        curDot = (ImageView) findViewById(R.id.cur_dot);
        // Runs before every draw and records the dot's width as the distance between positions.
        // Returning true lets the draw go ahead.
        curDot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                offset = curDot.getWidth(); // 获取指点之间的偏移量
                return true;
            }
        });

        WecommPagerAdapter adapter = new WecommPagerAdapter(guides);
        pager = (ViewPager) findViewById(R.id.showwelom_page);
        pager.setAdapter(adapter);
    }

    /**
     * 将当前位置移动到指定位置
     * @param pos
     */
    private void moveCursorTo(int pos) {


        // Slides the dot from curPos to pos in steps of offset. For example, with a 20 px dot,
        // moving from 0 to 2 slides from 0 to 40 px over 300 ms, and fillAfter keeps it at the
        // end.
        TranslateAnimation animation = new TranslateAnimation(offset * curPos, offset * pos, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        curDot.startAnimation(animation);
    }

    /**
     * 延迟time秒后跳转到主界面
     */
    private void skipActivity(int time){

        // Schedules nothing once treadHandler has been cleared by a tap or close. time is in
        // seconds, so skipActivity(0) posts the jump for the next turn of the message loop.
        if (treadHandler!= null) {
            treadHandler.postDelayed(new Runnable() {
                public void run() {

                    Intent intent  = new Intent(WellcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    WellcomeActivity.this.finish();
                }
            }, time*1000);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {

        // Every reply from the advert, member and member-home tasks arrives here. Any code other
        // than success, abnormal or not, goes to MainActivity at once.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        Log.e(TAG,"resultVO.getCode():"+resultVO.getCode());
        if(resultVO.getCode()==Constant.CODE_SUCCESS) {
            switch (msg.what) {

                // Starts the login chain: the member reply caches the member and then requests the
                // member's home data.
                case R.id.thread_tag_member://会员登陆
                    MyApplication.setCurrentMember(this, (MemberVO) resultVO.getResultData());
                    executeAsyncTask(R.id.thread_tag_memberhome);
                    break;
                case R.id.thread_tag_memberhome://会员登陆
                    // The last step of the chain caches the home data and then opens the advert's
                    // target.
                    MyApplication.setCurrentMemberHome((MemberHomeVO) resultVO.getResultData());
                    doIntent();
                    break;
                case R.id.thread_tag_startloadadvert:
                    //开启应用型广告
                    agdUrl = resultVO.getSuccess();
                    // The type is stored on its own tag, and the target goes on the view's default
                    // tag. Types 0 and 4 take the target from getSuccess, and types 1 to 3 take it
                    // from getFormName. Any other type leaves the default tag unset.
                    int agdType = resultVO.getFormId();

                    image_iv.setTag(R.id.tag_agdType, agdType);
                    if (agdType == 0){//URL为任何链接
                        image_iv.setTag(resultVO.getSuccess());
                    } else if (agdType == 1) {////URL为商品编号productNo
                        image_iv.setTag(resultVO.getFormName());
                    } else if (agdType == 2) {////URL为关键字
                        image_iv.setTag(resultVO.getFormName());
                    } else if (agdType == 3) {//URL为活动编号
                        image_iv.setTag(resultVO.getFormName());
                    } else if (agdType == 4) {//URL为专场编号
                        image_iv.setTag(resultVO.getSuccess());
                    }

                    Log.e(TAG, "resultVO.getMessage():" + resultVO.getMessage());

                    // getMessage carries the advert image path, which is turned into a full-screen
                    // image URL before loading.
                    BitmapHelp.displayImage(ImageUtil.getImageUrl(resultVO.getMessage(),
                                    ImageUtil.ImageUrlTraits.FULL_SCREEN),
                            image_iv, BitmapHelp.getDisplayImageOptionsNoShowImage(this), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {

                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                    Log.e(TAG,"onLoadingFailed arg2:"+arg2.getCause());
                                    // A failed image load goes to MainActivity immediately instead
                                    // of waiting on an empty advert.
                                    skipActivity(0);
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                    Log.e(TAG,"onLoadingComplete arg0:"+arg0);
                                    // The close button appears only after the image has loaded.
                                    // The jump to MainActivity follows two seconds later unless a
                                    // tap or close has cleared treadHandler by then.
                                    closeImageView.setVisibility(View.VISIBLE);
                                    // treadHandler is null once the advert was tapped while it loaded
                                    if (treadHandler != null) treadHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            skipActivity(0);
                                        }
                                    }, 2000);

                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {
                                    Log.e(TAG,"onLoadingCancelled arg0:"+arg0);
                                    skipActivity(0);
                                }
                            }

                    );

                    break;
            }
        }else if(resultVO.getCode()==Constant.CODE_ABNORMAL){
            skipActivity(0);
        }else{
            skipActivity(0);
        }
        return true;
    }

    /**
     * 自动登录
     */
    private void autoLogin(){
        SharedPreferences sharedPreferences = getSharedPreferences("member", MODE_PRIVATE);
        // Looks for a member name saved under "name". If one is found, a login runs before the
        // advert target opens. Otherwise the target opens straight away without a member.
        String memberCode=sharedPreferences.getString("name", "");

        if(!memberCode.isEmpty()){
            executeAsyncTask(R.id.thread_tag_member, memberCode);
        }else {
            doIntent();
        }
    }


    /**
     * Starts the task that matches the tag, and every reply goes to mHandler. The cart and
     * member-home tasks return silently when no member is cached. The member task takes the name
     * from params[0]. Any other tag does nothing.
     */
    private void executeAsyncTask(int taskId, String... params) {
        switch (taskId) {

            case R.id.thread_tag_cart: //购物车
                try{
                    if (MyApplication.getCurrentMember() == null) {
                        return;
                    }
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
                            mHandler, R.id.thread_tag_cart).setIsShowLoading(WellcomeActivity.this, false).execute();
                }catch(NullPointerException e){
                    e.printStackTrace();
                }
                break;

            case R.id.thread_tag_member: //m_member登录
                try {
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, params[0], "",
                            "", "", mHandler, R.id.thread_tag_member).setIsShowLoading(WellcomeActivity.this, false).execute();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.thread_tag_memberhome: //m_member登录
                try {
                    if (MyApplication.getCurrentMember() == null) {
                        return;
                    }
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
                            mHandler, R.id.thread_tag_memberhome).setIsShowLoading(WellcomeActivity.this, false).execute();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 执行意图--判断是否跳转到广告页面
     */
    private void doIntent(){

        // Reads the type that was stored as an Integer tag by going through its string form. Every
        // case marks its Intent with "cx" set to true. Types 0 and 4 open WebActivity with a url,
        // 1 opens the goods detail screen with a productId, and 2 and 3 open SearchActivity with a
        // keyword. A type outside 0 to 4 starts nothing.
        int agdType = Integer.parseInt("" + image_iv.getTag(R.id.tag_agdType));
        String url = "";
        Intent intent = null;
        switch (agdType){
            case 0://URL为任何链接
                url = "" + image_iv.getTag();
                intent = new Intent(WellcomeActivity.this, WebActivity.class).putExtra("url", url);
                intent.putExtra("cx",true);
                startActivity(intent);
                finish();
                break;
            case 1://URL为商品编号productNo
                url = "" + image_iv.getTag();
                intent = new Intent(WellcomeActivity.this, AC_GoodsDetailNew.class).putExtra("productId", url);
                intent.putExtra("cx",true);
                startActivity(intent);
                finish();
                break;
            case 2://URL为关键字
                url = "" + image_iv.getTag();
                intent = new Intent(WellcomeActivity.this, SearchActivity.class).putExtra("keyword", url);
                intent.putExtra("cx", true);
                startActivity(intent);
                break;
            case 3://URL为活动编号
                url = "" + image_iv.getTag();
                intent = new Intent(WellcomeActivity.this, SearchActivity.class).putExtra("keyword", url);
                intent.putExtra("cx", true);
                startActivity(intent);
                finish();
                break;
            case 4://URL为专场编号
                url = "" + image_iv.getTag();
                intent = new Intent(WellcomeActivity.this, WebActivity.class).putExtra("url", url);
                intent.putExtra("cx", true);
                startActivity(intent);
                finish();
                break;
        }
    }

}
