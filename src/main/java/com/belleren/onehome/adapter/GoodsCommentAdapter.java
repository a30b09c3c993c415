/*
 * Binds a list of product comments to list rows, each showing a reviewer name, a star score, an
 * optional package label, the comment text, a time with its seconds trimmed, and a grid of picture
 * thumbnails. getView inflates the row layout only once per row view and caches the child views in
 * a Holder stored as the view's tag. Because rows are recycled, every field is set again on each
 * call: the picture grid is emptied, and all five stars are reset to the unfilled drawable before
 * the current comment is applied. Tapping a thumbnail opens a picture screen for that picture's
 * address.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.activity.SeePicActivity;
import com.belleren.onehome.entity.DisplayVO;
import com.belleren.onehome.entity.ProductCommentVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.widget.RoundImageView;

import java.util.ArrayList;

public class GoodsCommentAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The empty list assigned here is replaced by the constructor argument, so the adapter reads
	 * the caller's list by reference.
	 */
	private ArrayList<ProductCommentVO> mCommentVOs = new ArrayList<ProductCommentVO>();
    /**
     * Kept as a field but only meaningful during one getView call; it holds the holder of the row
     * being bound at that moment.
     */
    private Holder mHolder;
    /**
     * Screen width in pixels, used only to size the thumbnail cells.
     */
    private int mScreenWidth;

    public GoodsCommentAdapter(Context context,ArrayList<ProductCommentVO> mCommentVOs,int screenWidth) {
    	super();
    	this.context=context;
    	this.mCommentVOs = mCommentVOs;
    	this.mScreenWidth = screenWidth;
	}

	@Override
	public int getCount() {

		return mCommentVOs.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mCommentVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Positions double as ids, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // The comment for this row; rows map one to one onto list entries.
        ProductCommentVO mCommnetVO = mCommentVOs.get(position);
		
		// A new row is inflated only when the list has no recycled view to hand back; otherwise
		// the cached holder is reused.
		if(convertView == null) {
            mHolder        = new Holder();
            convertView    = LayoutInflater.from(context).inflate(R.layout.goods_commnet_list_item, parent,false);
            mHolder.username        = (TextView) convertView.findViewById(R.id.username_txt);
            mHolder.commnet_detail  = (TextView) convertView.findViewById(R.id.commnet_detail);
            mHolder.time          = (TextView) convertView.findViewById(com.taobao.library.R.id.time);
            mHolder.star_one          = (ImageView) convertView.findViewById(R.id.star_one);
            mHolder.star_two          = (ImageView) convertView.findViewById(R.id.star_two);
            mHolder.star_three          = (ImageView) convertView.findViewById(R.id.star_three);
            mHolder.star_four          = (ImageView) convertView.findViewById(R.id.star_four);
            mHolder.star_five          = (ImageView) convertView.findViewById(R.id.star_five);
            mHolder.commentpic_layout = (GridLayout) convertView.findViewById(R.id.commentpic_layout);
            mHolder.taocan = (TextView) convertView.findViewById(R.id.taocan);
            mHolder.headImg = (RoundImageView) convertView.findViewById(R.id.headImageView);
            convertView.setTag(mHolder);
        }else{
            mHolder = (Holder) convertView.getTag();
        }
        
        // A recycled row still holds the previous comment's thumbnails, so they are cleared before
        // any are added.
        mHolder.commentpic_layout.removeAllViews();
        if(mCommnetVO.getPictures() != null && mCommnetVO.getPictures().size() !=0){
            mHolder.commentpic_layout.setVisibility(View.VISIBLE);
            int len = mCommnetVO.getPictures().size();
            // One thumbnail view is added per picture, in list order.
            for(int i=0; i<len; i++){
                // Inflated with attachToRoot false, because the view is added below with an
                // explicit size.
                final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.one_imageview,mHolder.commentpic_layout,false);
                imageView.setPadding(4, 4, 4, 4);
 				BitmapHelp.displayImage(
						ImageUtil.getImageUrl(mCommnetVO.getPictures().get(i).getPictureAddress(),
								ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
						imageView, BitmapHelp.getDisplayImageOptions(context), new ImageLoadingListener() {


							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								
								// The scale type switches to FIT_XY only after a bitmap arrives,
								// so while loading or after a failure the view keeps the scale
								// type from its layout.
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							
							}
						});

 				// Copied into a final local on each pass, so each thumbnail's listener opens its
 				// own picture; the raw address is passed rather than the quarter-screen URL used
 				// for display.
 				final String picAddress = mCommnetVO.getPictures().get(i).getPictureAddress();
 				imageView.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View view) {
 						Intent intent = new Intent(context, SeePicActivity.class);
 						intent.putExtra("pic", picAddress);
 						context.startActivity(intent);
 						
 					}
 				});
                
                // Each cell is a square a little under a quarter of the screen width, e.g. 1080 /
                // 4.08 = 264.7, which is truncated to 264 px.
                mHolder.commentpic_layout.addView(imageView,(int)(mScreenWidth/4.08),(int)(mScreenWidth/4.08));
            }
        }else{
            // With no pictures the grid is hidden entirely, so it takes no space in the row.
            mHolder.commentpic_layout.setVisibility(View.GONE);
        }
        
        //判断用户名是否是空
        if(mCommnetVO.getUsername() == null || mCommnetVO.getUsername().length() <=0 || mCommnetVO.getUsername().equals("null")){
        	// A null name, an empty name or the literal string "null" all show a fixed
        	// anonymous-user label.
        	mHolder.username.setText("匿名用户");
        	
        }else{
        	mHolder.username.setText(mCommnetVO.getUsername());
        }
        
        // All stars are first reset to unfilled, since a recycled row may still show a higher
        // score.
        mHolder.star_one.setBackgroundResource(R.drawable.red_save);
		mHolder.star_two.setBackgroundResource(R.drawable.red_save);
		mHolder.star_three.setBackgroundResource(R.drawable.red_save);
		mHolder.star_four.setBackgroundResource(R.drawable.red_save);
		mHolder.star_five.setBackgroundResource(R.drawable.red_save);
		// The score is a string: "1" to "4" fill that many stars from the left, any other non-null
		// value fills all five, and null leaves all of them unfilled.
		if(mCommnetVO.getProductScore()!=null){
			if(mCommnetVO.getProductScore().equals("1")){
				mHolder.star_one.setBackgroundResource(R.drawable.red_saved);
			}else if(mCommnetVO.getProductScore().equals("2")){
				mHolder.star_one.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_two.setBackgroundResource(R.drawable.red_saved);
			}else if(mCommnetVO.getProductScore().equals("3")){
				mHolder.star_one.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_two.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_three.setBackgroundResource(R.drawable.red_saved);
			}else if(mCommnetVO.getProductScore().equals("4")){
				mHolder.star_one.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_two.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_three.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_four.setBackgroundResource(R.drawable.red_saved);
			}else{
				mHolder.star_one.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_two.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_three.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_four.setBackgroundResource(R.drawable.red_saved);
				mHolder.star_five.setBackgroundResource(R.drawable.red_saved);
			}
		}
        
      //判断skuName是否是空
 		if(StringUtil.isEmpty(mCommnetVO.getSkuName()) || mCommnetVO.getSkuName().equals("null")){
 			// The package label is hidden for an empty value or the literal "null", and shown
 			// again on recycled rows that have a value.
 			mHolder.taocan.setVisibility(View.GONE);
 		}else{ 
 			mHolder.taocan.setText(mCommnetVO.getSkuName());
 			mHolder.taocan.setVisibility(View.VISIBLE);
 		}
        mHolder.commnet_detail.setText(mCommnetVO.getContent());    
    
        //判断时间是否是空
      if(StringUtil.isEmpty(mCommnetVO.getCreateTime())){
    	  // Without a time, the view is hidden rather than left showing the previous row's text.
    	  mHolder.time.setVisibility(View.GONE);
      }else{
		// 去掉秒
		String time = mCommnetVO.getCreateTime().substring(0, mCommnetVO.getCreateTime().lastIndexOf(":"));
		// Text is cut at the last colon, e.g. a value ending in "10:15:30" shows as ending in
		// "10:15".
		mHolder.time.setText(time);
		mHolder.time.setVisibility(View.VISIBLE);
      }
		
      return convertView;
	}
	
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class Holder{
        TextView username;
        TextView commnet_detail;
        TextView time;
        ImageView star_one;
        ImageView star_two;
        ImageView star_three;
        ImageView star_four;
        ImageView star_five;
        GridLayout commentpic_layout;
        TextView taocan;
        RoundImageView headImg;
    	
    }
}
