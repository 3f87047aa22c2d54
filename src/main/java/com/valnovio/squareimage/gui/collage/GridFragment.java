/*
 * Builds a collage-layout picker from two pagers and three seek bars. Each pager page holds six
 * buttons showing frame thumbnails decoded from assets; one pager lists normal frames and the
 * other lists fancy frames. onCreateView inflates the layout, attaches both adapters and their
 * circle indicators, and opens the page holding the grid stored in WorkSpace._gridNumber. It then
 * seeds each seek bar from a WorkSpace value before wiring it to push changes to
 * WorkSpace.workLayer. Each button carries its grid id as an Integer tag, with fancy ids offset by
 * 256 so one number tells which pager it came from.
 */
package com.valnovio.squareimage.gui.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.util.ImageUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;

/**
 * The adapters inflate each page with a null root and add it to the pager themselves, which this
 * annotation keeps lint from flagging.
 */
@SuppressLint("InflateParams")
public class GridFragment extends Fragment  implements ViewPager.OnPageChangeListener {
	
	/**
	 * Found in the fragment layout, unlike the fancy pager, which is built in code.
	 */
	ViewPager viewPagerGridNormal;
	ViewPager viewPagerGridFancy;
	LinearLayout linearLayoutStyleShape;
	LinearLayout linearLayoutStyleShapeCorner;
	
	SeekBar seekBarBorder;
	SeekBar seekBarShadow;
	SeekBar seekBarCorner;
	
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast expects an ImageButton whose tag the adapters set: 0 to 62 for normal
			// frames, 256 to 319 for fancy ones.
			ImageButton b = (ImageButton)v;
			int gridId = (Integer)b.getTag();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_grid, container, false);
		
		viewPagerGridNormal = (ViewPager) view.findViewById(R.id.viewPagerGridNormal);
		// Built in code rather than found in the layout, so it gets the RelativeLayout's default
		// layout parameters when added below.
		viewPagerGridFancy = new ViewPager(getActivity());
		
		RelativeLayout relativeLayoutGridFancy = (RelativeLayout) view.findViewById(R.id.relativeLayoutGridFancy);
		
		relativeLayoutGridFancy.addView(viewPagerGridFancy);
		
		
		
		
    	// Adapters are set before the indicators are bound, since each indicator draws one dot per
    	// page of its pager's adapter.
    	viewPagerGridNormal.setAdapter(new GridNormalPagerAdapter(getActivity()));
    	viewPagerGridFancy.setAdapter(new GridFancyPagerAdapter(getActivity()));
    	viewPagerGridNormal.setOnPageChangeListener(this);
    	viewPagerGridFancy.setOnPageChangeListener(this);
    	
    	CirclePageIndicator pagerIndicatorGridNormal = (CirclePageIndicator) view.findViewById(R.id.pagerIndicatorGridNormal);
    	pagerIndicatorGridNormal.setViewPager(viewPagerGridNormal);
    	// Both indicators share the same fill, stroke and page colours, so changing one look means
    	// editing both blocks.
    	pagerIndicatorGridNormal.setFillColor(getResources().getColor(R.color.color_title));
    	pagerIndicatorGridNormal.setStrokeWidth(0.0f);
    	pagerIndicatorGridNormal.setPageColor(Color.BLACK);
    	
    	CirclePageIndicator pagerIndicatorGridFancy = (CirclePageIndicator) view.findViewById(R.id.pagerIndicatorGridFancy);
    	pagerIndicatorGridFancy.setViewPager(viewPagerGridFancy);
    	pagerIndicatorGridFancy.setFillColor(getResources().getColor(R.color.color_title));
    	pagerIndicatorGridFancy.setStrokeWidth(0.0f);
    	pagerIndicatorGridFancy.setPageColor(Color.BLACK);
    	
    	// Grid ids below 256 are normal and the rest fancy, with six per page: id 14 opens normal
    	// page 2, and 269 opens fancy page (269-256)/6 = 2. Zero and negative ids match neither
    	// branch, so both pagers stay on page 0.
    	if(WorkSpace._gridNumber>0 && WorkSpace._gridNumber<256){
    		viewPagerGridNormal.setCurrentItem(WorkSpace._gridNumber/6);
    	}else if(WorkSpace._gridNumber>=256){
    		viewPagerGridFancy.setCurrentItem((WorkSpace._gridNumber-256)/6);
    	}
    	
    	// control
    	linearLayoutStyleShape = (LinearLayout) view.findViewById(R.id.linearLayoutStyleShape);
    	linearLayoutStyleShapeCorner = (LinearLayout) view.findViewById(R.id.linearLayoutStyleShapeCorner);
    	
    	seekBarBorder = (SeekBar) view.findViewById(R.id.seekBarBorder);
    	seekBarShadow = (SeekBar) view.findViewById(R.id.seekBarShadow);
    	seekBarCorner = (SeekBar) view.findViewById(R.id.seekBarCorner);
    	
    	// init the value of the seekbars depending on workspace settings
    	seekBarBorder.setProgress((int) (((WorkSpace.lineThinkness/0.1f)*100.0f)));
    	// The listener is attached after setProgress, so seeding the bar does not call into
    	// workLayer. Later changes map back by the inverse scale, turning progress 50 into 0.05.
    	seekBarBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				WorkSpace.workLayer.setLineThickness((progress/100.0f)*0.1f);
			}
		});
    	
    	// Radius is scaled by 100/50, so 25 shows as 50, and the listener turns progress 50 back
    	// into 25.
    	seekBarCorner.setProgress((int) (((WorkSpace.cornerRadius/50.0f)*100.0f)));
    	seekBarCorner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				WorkSpace.workLayer.setCornerRadious((progress/100.0f)*50.0f);
			}
		});
    	
    	
    	// Shadow size is scaled by 100/5, so 2.5 shows as 50, and the listener turns progress 50
    	// back into 2.5.
    	seekBarShadow.setProgress((int) (((WorkSpace.shadowSize /5.0f)*100.0f)));
    	seekBarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				WorkSpace.workLayer.setShadowSize((progress/100.0f)*5.0f);
			}
		});
    	
    	
    	return view;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}

	

	/**
	 * Serves 11 pages of six buttons, which is 66 slots. Only ids 0 to 62 get an image and tag, so
	 * the last page has three blank buttons.
	 */
	private class GridNormalPagerAdapter extends PagerAdapter {

        Context mContext;

        public GridNormalPagerAdapter(Context context) {
            mContext = context;
        }
        
        @Override
        public int getCount() {
            return 11;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }
        
        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) mContext
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
			// Inflated without a parent and added to the container at the end of instantiateItem.
			View v = inflater.inflate(R.layout.grid_one_page, null, false);
			
			ImageButton imageButtonGrid0 = (ImageButton) v.findViewById(R.id.imageButtonGrid0);
			ImageButton imageButtonGrid1 = (ImageButton) v.findViewById(R.id.imageButtonGrid1);
			ImageButton imageButtonGrid2 = (ImageButton) v.findViewById(R.id.imageButtonGrid2);
			
			ImageButton imageButtonGrid3 = (ImageButton) v.findViewById(R.id.imageButtonGrid3);
			ImageButton imageButtonGrid4 = (ImageButton) v.findViewById(R.id.imageButtonGrid4);
			ImageButton imageButtonGrid5 = (ImageButton) v.findViewById(R.id.imageButtonGrid5);
			
			// First grid id on this page: position 3 covers ids 18 to 23.
			int num = position*6;
			// loading of the images
			try {
				// All six loads share one try block. If one IOException occurs, the buttons after
				// it on that page stay blank, but the page is still added.
				if(num<63){					
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/btnFrame%d.png", num));
					imageButtonGrid0.setImageBitmap(bitmap);
					imageButtonGrid0.setTag(num);
				}
				if(num+1<63){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/btnFrame%d.png", num+1));
					imageButtonGrid1.setImageBitmap(bitmap);
					imageButtonGrid1.setTag(num+1);
				}
				if(num+2<63){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/btnFrame%d.png", num+2));
					imageButtonGrid2.setImageBitmap(bitmap);
					imageButtonGrid2.setTag(num+2);
				}
				if(num+3<63){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/btnFrame%d.png", num+3));
					imageButtonGrid3.setImageBitmap(bitmap);
					imageButtonGrid3.setTag(num+3);
				}
				if(num+4<63){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/btnFrame%d.png", num+4));
					imageButtonGrid4.setImageBitmap(bitmap);
					imageButtonGrid4.setTag(num+4);
				}
				if(num+5<63){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/btnFrame%d.png", num+5));
					imageButtonGrid5.setImageBitmap(bitmap);
					imageButtonGrid5.setTag(num+5);
				}
				
			} catch (IOException e) {
				// The error is only printed. Buttons that failed keep no image and no tag.
				e.printStackTrace();
			}
			
			
			
			// The page must join the container here, because destroyItem later removes this same
			// view from the pager.
			container.addView(v);
            return v;
		}
	
		
	}
	
	/**
	 * Same paging as the normal adapter, but it reads fancyBtnFrame assets. Its tags are offset by
	 * 256 so the ids never overlap with normal ones.
	 */
	private class GridFancyPagerAdapter extends PagerAdapter {

        Context mContext;

        public GridFancyPagerAdapter(Context context) {
            mContext = context;
        }
        
        @Override
        public int getCount() {
            // Eleven pages cover 66 slots, of which ids 0 to 63 are filled.
            return 11;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) mContext
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
			View v = inflater.inflate(R.layout.grid_one_page, null, false);
			
			ImageButton imageButtonGrid0 = (ImageButton) v.findViewById(R.id.imageButtonGrid0);
			ImageButton imageButtonGrid1 = (ImageButton) v.findViewById(R.id.imageButtonGrid1);
			ImageButton imageButtonGrid2 = (ImageButton) v.findViewById(R.id.imageButtonGrid2);
			
			ImageButton imageButtonGrid3 = (ImageButton) v.findViewById(R.id.imageButtonGrid3);
			ImageButton imageButtonGrid4 = (ImageButton) v.findViewById(R.id.imageButtonGrid4);
			ImageButton imageButtonGrid5 = (ImageButton) v.findViewById(R.id.imageButtonGrid5);
			
			// With the limit of 64, the last page (position 10) fills ids 60 to 63 and leaves two
			// buttons blank.
			int num = position*6;
			// loading of the images
			try {
				if(num<64){					
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/fancyBtnFrame%d.png", num));
					imageButtonGrid0.setImageBitmap(bitmap);
					// The 0x100 offset makes fancy ids 256 and up. This matches the >=256 test and
					// the (id-256)/6 page calculation in onCreateView.
					imageButtonGrid0.setTag(num+0x100);
				}
				if(num+1<64){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/fancyBtnFrame%d.png", num+1));
					imageButtonGrid1.setImageBitmap(bitmap);
					imageButtonGrid1.setTag(num+1+0x100);
				}
				if(num+2<64){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/fancyBtnFrame%d.png", num+2));
					imageButtonGrid2.setImageBitmap(bitmap);
					imageButtonGrid2.setTag(num+2+0x100);
				}
				if(num+3<64){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/fancyBtnFrame%d.png", num+3));
					imageButtonGrid3.setImageBitmap(bitmap);
					imageButtonGrid3.setTag(num+3+0x100);
				}
				if(num+4<64){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/fancyBtnFrame%d.png", num+4));
					imageButtonGrid4.setImageBitmap(bitmap);
					imageButtonGrid4.setTag(num+4+0x100);
				}
				if(num+5<64){
					Bitmap bitmap = ImageUtil.decodeAsset(mContext, String.format("images/grid_buttons/fancyBtnFrame%d.png", num+5));
					imageButtonGrid5.setImageBitmap(bitmap);
					imageButtonGrid5.setTag(num+5+0x100);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			container.addView(v);
            return v;
		}
	
		
	}


	/**
	 * Both pagers report to this fragment, but none of these callbacks reacts to scrolling or page
	 * changes.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}


	@Override
	public void onPageSelected(int arg0) {
	}
}
