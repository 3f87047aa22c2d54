/*
 * Drives a collage editor panel with two modes: adding stickers and composing a text sticker. Both
 * work on the shared static state in WorkSpace, mainly layerStickers and currentStickerImageView.
 * In sticker mode, group buttons built in onStart select a group, resetSubScrollView fills in that
 * group's preview buttons, and tapping a preview adds a new StickerImageView to
 * WorkSpace.layerStickers. In text mode, a hidden EditText and several seek bars restyle a private
 * preview, sampleView, which publishText then moves into the layer. onCreateView must run before
 * onStart, setPadView or publishText, because those use the views it looks up.
 */
package com.valnovio.squareimage.gui.collage;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.gui.element.VerticalSeekBar;
import com.valnovio.squareimage.util.ImageUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each button's tag is an Integer index, and every click listener below reads it back to find the
 * group, sticker, background, tab or font it stands for.
 */
public class LayersFragment extends Fragment implements OnPageChangeListener{
	/**
	 * The two panel indexes accepted by setLayoutIndex and compared in onStart to decide which
	 * panel is shown.
	 */
	public final static int STICKER=0;
	public final static int TEXT=1;
	/**
	 * Read only in onStart, so a value set later has no visible effect until the fragment starts
	 * again.
	 */
	private int layoutIndex=STICKER;
	
	LinearLayout linearLayoutSticker;
	LinearLayout linearLayoutText;
	ImageButton imageButtonSticker;
	ImageButton imageButtonText;
	LinearLayout linearLayoutStickerGroupButtons;
	LinearLayout linearLayoutStickerButtons;
	ImageButton imageButtonStickerOpacity;
	/**
	 * Its progress divided by its max is the alpha given to newly added stickers and to the
	 * currently active sticker.
	 */
	VerticalSeekBar seekBarStickerOpacity;
	
	LinearLayout linearLayoutTextFont;
	LinearLayout linearLayoutTextColor;
	LinearLayout linearLayoutTextShadow;
	LinearLayout linearLayoutTextBg;
	
	/**
	 * Holds sampleView while the text is being composed; publishText takes sampleView out of it
	 * and moves it into the sticker layer.
	 */
	FrameLayout frameLayoutMainText;
	ImageButton imageButtonTextType;
	ImageButton imageButtonTextFont;
	ImageButton imageButtonTextColor;
	ImageButton imageButtonTextShadow;
	ImageButton imageButtonTextBg;
		
	ViewPager viewPagerTextFont;
	CirclePageIndicator pagerIndicatorTextFont;
	
	LinearLayout linearLayoutTextBgButtons;
	SeekBar seekBarTextColor;
	SeekBar seekBarTextColorOpacity;
	SeekBar seekBarTextBgOpacity;
	/**
	 * This bar and seekBarTextShadowColorTmp only forward their progress to the real color bars,
	 * and their thumbs are replaced by the empty_bg drawable.
	 */
	SeekBar seekBarTextColorTmp;
	
	SeekBar seekBarTextShadowColor;
	SeekBar seekBarTextShadowOffset;
	SeekBar seekBarTextShadowColorTmp;
	
	/**
	 * Set fully transparent in onCreateView, but it still takes focus and keyboard input, and the
	 * text watcher shows what is typed in sampleView.
	 */
	EditText edittextText;	
	
	/**
	 * Preview of the text sticker being composed, created with empty text. It stays inside
	 * frameLayoutMainText with setIsResponse(false) until publishText moves it into the sticker
	 * layer.
	 */
	StickerImageView sampleView;
	
	/**
	 * Handles a tap on a sticker group button, and is also called directly by initScrollViews to
	 * select group 0. It records the group, leaves only the tapped button selected, and rebuilds
	 * that group's sticker previews.
	 */
	private OnClickListener onGroupClickListener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			//proc for click group button
			//select the group and show its stickers below
			if((Integer)((ImageButton)v).getTag()>=0){
				stickergroup=(Integer)((ImageButton)v).getTag();
				for(ImageButton ib:groupButtons){
					ib.setSelected(false);
				}
				((ImageButton)v).setSelected(true);
				resetSubScrollView();
			}
		}};
		
	/**
	 * Deactivates every sticker before adding the new one. The tag is the sticker's index within
	 * the current stickergroup, and the opacity bar gives its alpha; for example, progress 75 with
	 * a max of 100 gives an alpha of 0.75.
	 */
	private OnClickListener onStickerClickListener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			WorkSpace.resetAllStickerActive();
			int mm= (Integer)((ImageButton)v).getTag();
			StickerImageView simg=new StickerImageView(getActivity(),stickergroup,mm);
			simg.setAlpha((float)seekBarStickerOpacity.getProgress()/(float)seekBarStickerOpacity.getMax());
			WorkSpace.layerStickers.addView(simg);		
		}};

	/**
	 * The tag is a background index from 0 to 20, set in initScrollView, and it is passed straight
	 * to the preview.
	 */
	OnClickListener onBgButtonClickListener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			int ww=(Integer)((ImageButton)v).getTag();
			sampleView.setTextBackground(ww);
		}		
	};

	/**
	 * Tags 0 to 4 are set on the five text tabs in onCreateView and match the cases in setPadView.
	 */
	OnClickListener tabClickListener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			int ww=(Integer)((ImageButton)v).getTag();
			setPadView(ww);
		}		
	};
	
	/**
	 * The tag is an index into WorkSpace.fontNames, set per button by FontsPagerAdapter.
	 */
	OnClickListener fontClickListener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			int num=(Integer)((Button)v).getTag();
			sampleView.setFont(num);
		}		
	};
	

	/**
	 * Lays the fonts out six to a page, in the order of WorkSpace.fontNames, for the font
	 * ViewPager.
	 */
	private class FontsPagerAdapter extends PagerAdapter{
       Context mContext;
 
       public FontsPagerAdapter(Context context) {
            mContext = context;
       }
       @Override
       public int getCount() {
            // Ceiling division by six: 13 fonts give 13/6 = 2 full pages plus 1 for the remainder,
            // so 3 pages; 12 fonts give exactly 2, and 0 fonts give 0.
            int i=WorkSpace.fontNames.length/6;
            return i+(WorkSpace.fontNames.length%6==0?0:1);
       }
       @Override
       public boolean isViewFromObject(View view, Object object) {
            return view == object;
       }
       @Override
       public Object instantiateItem(ViewGroup container, int position) {
           // Inflated without a parent and added to the container by hand at the end.
           // isViewFromObject compares the returned object with the view, so the view itself must
           // be returned.
           View v=((LayoutInflater)mContext
        		   .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        		   .inflate(R.layout.font_one_page, null, false);
     	   Button buttonFont0=(Button)v.findViewById(R.id.buttonFont0);
     	   Button buttonFont1=(Button)v.findViewById(R.id.buttonFont1);
     	   Button buttonFont2=(Button)v.findViewById(R.id.buttonFont2);
     	   Button buttonFont3=(Button)v.findViewById(R.id.buttonFont3);
     	   Button buttonFont4=(Button)v.findViewById(R.id.buttonFont4);
     	   Button buttonFont5=(Button)v.findViewById(R.id.buttonFont5);
           Typeface tf;
           // First font index on this page; for example, page 2 covers fonts 12 to 17. A button
           // whose index is past the end of the list keeps its layout defaults and gets no tag or
           // listener, so with 13 fonts only buttonFont0 is filled on page 2.
           int num=position*6;
           if(num<WorkSpace.fontNames.length){
        	   buttonFont0.setTag(num);
        	   // Font 0 is shown in the default typeface with style 1 (Typeface.BOLD) rather than
        	   // loaded from assets. Every other font is loaded from "fonts/<name>" each time its
        	   // page is built. Labels come from fontFamilyNames at the same index, so that array
        	   // must be at least as long as fontNames.
        	   if(num==0){
           	      buttonFont0.setTypeface(null,1);
        	   }
        	   else{
           	      tf=Typeface.createFromAsset(getActivity().getAssets(),String.format("fonts/%s",WorkSpace.fontNames[num]));
           	      buttonFont0.setTypeface(tf);
        	   }
    		   buttonFont0.setText(WorkSpace.fontFamilyNames[num]);
    		   buttonFont0.setOnClickListener(fontClickListener);
           }
           if(num+1<WorkSpace.fontNames.length){
        	   buttonFont1.setTag(num+1);
        	   tf=Typeface.createFromAsset(getActivity().getAssets(),String.format("fonts/%s",WorkSpace.fontNames[num+1]));
    		   buttonFont1.setTypeface(tf);
    		   buttonFont1.setText(WorkSpace.fontFamilyNames[num+1]);
    		   buttonFont1.setOnClickListener(fontClickListener);
           }
           if(num+2<WorkSpace.fontNames.length){
        	   buttonFont2.setTag(num+2);
        	   tf=Typeface.createFromAsset(getActivity().getAssets(),String.format("fonts/%s",WorkSpace.fontNames[num+2]));
    		   buttonFont2.setTypeface(tf);
    		   buttonFont2.setText(WorkSpace.fontFamilyNames[num+2]);
    		   buttonFont2.setOnClickListener(fontClickListener);
           }
           if(num+3<WorkSpace.fontNames.length){
        	   buttonFont3.setTag(num+3);
        	   tf=Typeface.createFromAsset(getActivity().getAssets(),String.format("fonts/%s",WorkSpace.fontNames[num+3]));
    		   buttonFont3.setTypeface(tf);
    		   buttonFont3.setText(WorkSpace.fontFamilyNames[num+3]);
    		   buttonFont3.setOnClickListener(fontClickListener);
           }
           if(num+4<WorkSpace.fontNames.length){
        	   buttonFont4.setTag(num+4);
        	   tf=Typeface.createFromAsset(getActivity().getAssets(),String.format("fonts/%s",WorkSpace.fontNames[num+4]));
    		   buttonFont4.setTypeface(tf);
    		   buttonFont4.setText(WorkSpace.fontFamilyNames[num+4]);
    		   buttonFont4.setOnClickListener(fontClickListener);
           }
           if(num+5<WorkSpace.fontNames.length){
        	   buttonFont5.setTag(num+5);
        	   tf=Typeface.createFromAsset(getActivity().getAssets(),String.format("fonts/%s",WorkSpace.fontNames[num+5]));
    		   buttonFont5.setTypeface(tf);
    		   buttonFont5.setText(WorkSpace.fontFamilyNames[num+5]);
    		   buttonFont5.setOnClickListener(fontClickListener);
           }
           // The same view is added here and removed in destroyItem, which keeps the pager's
           // children in step with its pages.
           container.addView(v);
           return v;
       }
       @Override
       public void destroyItem(ViewGroup collection, int position, Object view) {
           ((ViewPager)collection).removeView((View)view);
       }
	}

	
	/**
	 * Index of the selected group. It is used both to bound stickerCountofGroup and in the preview
	 * asset paths, and initScrollViews sets it back to 0.
	 */
	int stickergroup=0;
	/**
	 * Cleared and refilled by initScrollViews on every onStart, so it only ever holds the current
	 * set of group buttons.
	 */
	List<ImageButton> groupButtons=new ArrayList<ImageButton>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Looks up every widget, attaches all the listeners, builds the font pager and the
		// background buttons, and creates sampleView. It copies the style of
		// WorkSpace.currentStickerImageView into sampleView when one is being edited, then opens
		// the typing tab.
		View view = inflater.inflate(R.layout.fragment_layers, container, false);
		linearLayoutSticker=(LinearLayout)view.findViewById(R.id.linearLayoutLayersSticker);
		linearLayoutText=(LinearLayout)view.findViewById(R.id.linearLayoutLayersText);
		//this will set different ui and setup onclick callback for the button
		//there are two layout , sticker and text
		imageButtonSticker=(ImageButton)view.findViewById(R.id.imageButtonLayerBottomSticker);
		imageButtonText=(ImageButton)view.findViewById(R.id.imageButtonLayerBottomText);
		imageButtonSticker.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onButtonSticker();
			}});

		imageButtonText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onButtonText();
			}});

		linearLayoutStickerGroupButtons=(LinearLayout)view.findViewById(R.id.linearLayoutStickerGroupButtons);
		linearLayoutStickerButtons=(LinearLayout)view.findViewById(R.id.linearLayoutStickerButtons);
		
		//slidebar
		imageButtonStickerOpacity=(ImageButton)view.findViewById(R.id.imageButtonStickerOpacity);
		seekBarStickerOpacity=(VerticalSeekBar)view.findViewById(R.id.seekBarStickerOpacity);
		// Applies the new alpha to the first active StickerImageView in the layer and stops there,
		// skipping any child that is not a StickerImageView. It also fires when progress is set
		// from code, as in onStart and setOpacitySeekBar.
		seekBarStickerOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				for(int i=0;i<WorkSpace.layerStickers.getChildCount();i++){
					View vw=WorkSpace.layerStickers.getChildAt(i);
					if(vw instanceof StickerImageView){
						StickerImageView si=(StickerImageView)vw;
						if(si.isActive()){
							si.setAlpha((float)progress/(float)seekBar.getMax());
							break;
						}
					}
				}
			}});
		// Starts selected to match the slider being visible; each tap flips the state. INVISIBLE
		// hides and disables the slider while keeping its space in the layout.
		imageButtonStickerOpacity.setSelected(true);
		imageButtonStickerOpacity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageButtonStickerOpacity.setSelected(!imageButtonStickerOpacity.isSelected());
				if(imageButtonStickerOpacity.isSelected()){
					seekBarStickerOpacity.setVisibility(View.VISIBLE);
					seekBarStickerOpacity.setEnabled(true);
				}
				else{
					seekBarStickerOpacity.setVisibility(View.INVISIBLE);
					seekBarStickerOpacity.setEnabled(false);
				}
			}
		});

		
		imageButtonTextType=(ImageButton)view.findViewById(R.id.imageButtonTextType);
		imageButtonTextFont=(ImageButton)view.findViewById(R.id.imageButtonTextFont);
		imageButtonTextColor=(ImageButton)view.findViewById(R.id.imageButtonTextColor);
		imageButtonTextShadow=(ImageButton)view.findViewById(R.id.imageButtonTextShadow);
		imageButtonTextBg=(ImageButton)view.findViewById(R.id.imageButtonTextBg);
												
		linearLayoutTextFont=(LinearLayout)view.findViewById(R.id.linearLayoutTextFont);
		linearLayoutTextColor=(LinearLayout)view.findViewById(R.id.linearLayoutTextColor);
		linearLayoutTextShadow=(LinearLayout)view.findViewById(R.id.linearLayoutTextShadow);
		linearLayoutTextBg=(LinearLayout)view.findViewById(R.id.linearLayoutTextBg);

		linearLayoutTextBgButtons=(LinearLayout)view.findViewById(R.id.linearLayoutTextBgButtons);

		viewPagerTextFont=(ViewPager)view.findViewById(R.id.viewPagerTextFont);
		pagerIndicatorTextFont=(CirclePageIndicator)view.findViewById(R.id.pagerIndicatorTextFont);

		seekBarTextColor=(SeekBar)view.findViewById(R.id.seekBarTextColor);
		seekBarTextColorOpacity=(SeekBar)view.findViewById(R.id.seekBarTextColorOpacity);
		seekBarTextShadowColor=(SeekBar)view.findViewById(R.id.seekBarTextShadowColor);
		seekBarTextShadowOffset=(SeekBar)view.findViewById(R.id.seekBarTextShadowOffset);
		seekBarTextBgOpacity=(SeekBar)view.findViewById(R.id.seekBarTextBgOpacity);
		seekBarTextColorTmp=(SeekBar)view.findViewById(R.id.seekBarTextColorTmp);
		seekBarTextShadowColorTmp=(SeekBar)view.findViewById(R.id.seekBarTextShadowColorTmp);
		// Both the helper bars and the real color bars use a max of selColors.length-1, so
		// progress n maps to selColors[n]; with 8 colors the range is 0 to 7.
		seekBarTextColorTmp.setMax(WorkSpace.selColors.length-1);
		seekBarTextShadowColorTmp.setMax(WorkSpace.selColors.length-1);
		seekBarTextColorTmp.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				// Forwards only when the value differs, and only in one direction, from the helper
				// bar to the real bar.
				if(seekBarTextColor.getProgress()!=progress){
					seekBarTextColor.setProgress(progress);
				}
			}@Override public void onStartTrackingTouch(SeekBar seekBar) {}@Override public void onStopTrackingTouch(SeekBar seekBar) {}});
		seekBarTextShadowColorTmp.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				if(seekBarTextShadowColor.getProgress()!=progress){
					seekBarTextShadowColor.setProgress(progress);
				}
			}@Override public void onStartTrackingTouch(SeekBar seekBar) {}@Override public void onStopTrackingTouch(SeekBar seekBar) {}});
		seekBarTextColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		seekBarTextShadowColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));

		seekBarTextColor.setMax(WorkSpace.selColors.length-1);
		seekBarTextShadowColor.setMax(WorkSpace.selColors.length-1);
		seekBarTextColor.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				// Indexing selColors with progress stays in bounds because this bar's max was set
				// to length-1. The thumb is redrawn with the hint color for the same index.
				sampleView.setTextColor(WorkSpace.selColors[progress]);
				seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
			}});
		// The starting thumb shows color 0 to match the bar's initial progress of 0.
		seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));
		
		// Text opacity starts at the maximum, which is full alpha.
		seekBarTextColorOpacity.setProgress(seekBarTextColorOpacity.getMax());
		seekBarTextColorOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				sampleView.setTextAlpha((float)progress/(float)seekBarTextColorOpacity.getMax());
			}});
		seekBarTextShadowColor.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				sampleView.setShadowColor(WorkSpace.selColors[progress]);
				seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
			}});
		seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));
		
		// The midpoint start maps to a shadow size of 0. The listener maps progress to
		// progress/max*2-1, a range of -1 to 1; for example, with a max of 100, progress 25 gives
		// -0.5 and 100 gives 1.
		seekBarTextShadowOffset.setProgress(seekBarTextShadowOffset.getMax()/2);
		seekBarTextShadowOffset.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				sampleView.setShadowSize((float)progress/(float)seekBarTextShadowOffset.getMax()*2.0f-1.0f);
			}});
		seekBarTextBgOpacity.setProgress(seekBarTextColorOpacity.getMax());
		seekBarTextBgOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				// This bar sets the alpha of the whole preview view, while seekBarTextColorOpacity
				// sets only the text's alpha.
				sampleView.setAlpha((float)progress/(float)seekBarTextBgOpacity.getMax());
			}});

		edittextText=(EditText)view.findViewById(R.id.edittextText);
		edittextText.addTextChangedListener(new TextWatcher(){
			@Override public void afterTextChanged(Editable s) {}
			@Override public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			// Copies the entire current text into the preview on every change, including changes
			// made by setText in code.
			@Override public void onTextChanged(CharSequence s, int start,int before, int count) {
				sampleView.setText(String.valueOf(s.toString()));				
			}});
		edittextText.setAlpha(0.0f);

		
		// The typing tab starts selected; setPadView(0) at the end of onCreateView applies the
		// full tab state.
		imageButtonTextType.setSelected(true);
		imageButtonTextType.setOnClickListener(tabClickListener);imageButtonTextType.setTag(0);
		imageButtonTextFont.setOnClickListener(tabClickListener);imageButtonTextFont.setTag(1);
		imageButtonTextColor.setOnClickListener(tabClickListener);imageButtonTextColor.setTag(2);
		imageButtonTextShadow.setOnClickListener(tabClickListener);imageButtonTextShadow.setTag(3);
		imageButtonTextBg.setOnClickListener(tabClickListener);imageButtonTextBg.setTag(4);
		
		// Page count comes from FontsPagerAdapter.getCount, and the indicator follows the pager's
		// position.
		viewPagerTextFont.setAdapter(new FontsPagerAdapter(getActivity()));
		pagerIndicatorTextFont.setViewPager(viewPagerTextFont);
				
		
		//text background buttons
		initScrollView();
		
		frameLayoutMainText=(FrameLayout)view.findViewById(R.id.frameLayoutMainText);
		// Empty text and 0 are passed to the constructor. setIsResponse stays false until
		// publishText turns it on.
		sampleView=new StickerImageView(getActivity(),"",0);
		frameLayoutMainText.addView(sampleView);		
		sampleView.setIsResponse(false);
		//copy the style of the text being edited, if any
		if(WorkSpace.currentStickerImageView!=null){
			edittextText.setText(WorkSpace.currentStickerImageView.getText());
			sampleView.setText(WorkSpace.currentStickerImageView.getText());
			sampleView.setFont(WorkSpace.currentStickerImageView.getFontNum());
			sampleView.setTextAlpha(WorkSpace.currentStickerImageView.getTextAlpha());
			sampleView.setAlpha(WorkSpace.currentStickerImageView.getMyAlpha());
			sampleView.setTextColor(WorkSpace.currentStickerImageView.getTextColor());			
			sampleView.setShadowAlpha(WorkSpace.currentStickerImageView.getShadowAlpha());
			sampleView.setShadowSize(WorkSpace.currentStickerImageView.getShadowSize());
			sampleView.setShadowColor(WorkSpace.currentStickerImageView.getShadowColor());
			sampleView.setTextBackground(WorkSpace.currentStickerImageView.getTextBackground());
		}
		// Opens the typing tab, which also shows the soft keyboard through
		// WorkSpace.showSoftInput.
		setPadView(0);
	
		return view;
	}

	@Override
	public void onStart() {
		// Rebuilds the group buttons and selects group 0 on every start, so the chosen group is
		// not kept across restarts.
		super.onStart();
		
		//create the sticker group buttons
		initScrollViews();
		
		// Syncs the slider with the first active sticker; for example, an alpha of 0.4 with a max
		// of 100 gives progress 40. The listener then writes that truncated value back to the
		// sticker.
		for(int i=0;i<WorkSpace.layerStickers.getChildCount();i++){
			View vw=WorkSpace.layerStickers.getChildAt(i);
			if(vw instanceof StickerImageView){
				StickerImageView si=(StickerImageView)vw;
				if(si.isActive()){
					//this is current, set the opacity
					int vv=(int)(si.getMyAlpha()*seekBarStickerOpacity.getMax());
					seekBarStickerOpacity.setProgress(vv);
					break;
				}
			}
		}
		
		// Shows the panel picked through setLayoutIndex; any other value leaves both panels as
		// they are.
		if(layoutIndex==LayersFragment.STICKER){
			this.onButtonSticker();
		}
		else if(layoutIndex==LayersFragment.TEXT){
			this.onButtonText();
		}		
	}
	
	/**
	 * Maps an alpha from 0 to 1 onto the slider; for example, 0.5 with a max of 100 gives 50.
	 * Before onCreateView has run the field is null and the call does nothing. Setting the
	 * progress also fires the slider's listener.
	 */
	public void setOpacitySeekBar(float v){
		if(seekBarStickerOpacity!=null){
			int vv=(int)(seekBarStickerOpacity.getMax()*v);
			seekBarStickerOpacity.setProgress(vv);
		}
	}
	
	/**
	 * Sizes come from the screen height; for example, 1200 gives a 10 px margin and 100 px square
	 * buttons. All buttons share one LayoutParams instance.
	 */
	void initScrollViews(){
		groupButtons.clear();
		linearLayoutStickerGroupButtons.removeAllViews();
		int margin=WorkSpace.screenHeight/120;
		int ll=WorkSpace.screenHeight/12;
		LayoutParams params1=new LayoutParams(ll,ll);
		params1.setMargins(margin*2,margin,margin*2,margin);
		
		for(int i=0;i<WorkSpace.stickerGroupButtonResourceIds.length;i++){
			ImageButton ib=new ImageButton(getActivity());
			linearLayoutStickerGroupButtons.addView(ib);
			ib.setBackgroundResource(WorkSpace.stickerGroupButtonResourceIds[i]);
			ib.setLayoutParams(params1);
			ib.setTag(i);
			ib.setOnClickListener(this.onGroupClickListener);
			
			groupButtons.add(ib);
		}	
		// Simulates a tap on group 0, so stickerGroupButtonResourceIds must not be empty, or
		// groupButtons.get(0) throws an IndexOutOfBoundsException.
		stickergroup=0;
		this.onGroupClickListener.onClick(groupButtons.get(stickergroup));	//select the first group
	}

	/**
	 * Builds the 21 fixed text background buttons, each ll*190/94 wide; for example, ll = 100
	 * gives 202 px. If a preview fails to decode, the stack trace is printed and the button is
	 * still added and made clickable.
	 */
	void initScrollView(){
		int margin=WorkSpace.screenHeight/120;
		int ll=WorkSpace.screenHeight/12;
		LayoutParams params1=new LayoutParams(ll*190/94,ll);
		params1.setMargins(margin*2,margin,margin*2,margin);
		
		for(int i=0;i<21;i++){
			ImageButton ib=new ImageButton(getActivity());
			String fname=String.format("images/ground/ground_%d_preview.png",i);
			try {
				ib.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
						  ImageUtil.decodeAsset(getActivity(), fname)));
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			linearLayoutTextBgButtons.addView(ib);
			ib.setLayoutParams(params1);
			ib.setTag(i);
			ib.setOnClickListener(onBgButtonClickListener);
		}	
	}

	/**
	 * Returns without changing anything if the group index is out of range or the views do not
	 * exist yet. Otherwise it replaces all the preview buttons for the current group.
	 */
	void resetSubScrollView(){	//called when select another group, or init
		if(stickergroup<0 || stickergroup>=WorkSpace.stickerCountofGroup.length)return;		
		if(this.linearLayoutStickerButtons==null)return;
		linearLayoutStickerButtons.removeAllViews();
	
		int margin=WorkSpace.screenHeight/120;
		int ll=WorkSpace.screenHeight/12;
		LayoutParams params1=new LayoutParams(ll,ll);
		params1.setMargins(margin*2,margin,margin*2,margin);

		for(int i=0;i<WorkSpace.stickerCountofGroup[stickergroup];i++){
			ImageButton ib=new ImageButton(getActivity());
			// For example, group 2, item 5 reads images/stickers/s2/s2_5_preview.png.
			String fname=String.format("images/stickers/s%d/s%d_%d_preview.png",stickergroup,stickergroup,i);
			try {
				ib.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
						  ImageUtil.decodeAsset(getActivity(), fname)));
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			linearLayoutStickerButtons.addView(ib);
			ib.setLayoutParams(params1);
			ib.setTag(i);
			ib.setOnClickListener(onStickerClickListener);
		}		
	}


	/**
	 * Takes STICKER or TEXT; the value is applied on the next onStart.
	 */
	public void setLayoutIndex(int index){
		this.layoutIndex=index;
	}
	
	void onButtonSticker(){
		imageButtonSticker.setSelected(true);imageButtonText.setSelected(false);
		linearLayoutSticker.setVisibility(View.VISIBLE);
		linearLayoutText.setVisibility(View.GONE);		
	}
	

	/**
	 * Shows the text panel. Unless WorkSpace.isKeyBoard is set, it focuses the hidden EditText and
	 * asks for the soft keyboard.
	 */
	void onButtonText(){
		imageButtonSticker.setSelected(false);imageButtonText.setSelected(true);
		linearLayoutSticker.setVisibility(View.GONE);
		linearLayoutText.setVisibility(View.VISIBLE);
		if(!WorkSpace.isKeyBoard){
			edittextText.requestFocus();
			// ADJUST_PAN pans the window so the focused field stays visible instead of resizing
			// the layout.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			imm.showSoftInputFromInputMethod(edittextText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED); 
		}
		// When no existing sticker is being edited, this clears the text, and the watcher then
		// clears the preview too.
		if(WorkSpace.currentStickerImageView==null){
			edittextText.setText("");
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * Deselects all five tabs and hides all four sub-panels, then turns on the one chosen by what.
	 * Tab 0 has no sub-panel and only shows the keyboard, while any value outside 0 to 4 leaves
	 * everything off. The keyboard is requested only for tab 0 and hidden for the others.
	 */
	void setPadView(int what){
		imageButtonTextType.setSelected(false);
		imageButtonTextFont.setSelected(false);
		imageButtonTextColor.setSelected(false);
		imageButtonTextShadow.setSelected(false);
		imageButtonTextBg.setSelected(false);
		
		linearLayoutTextFont.setVisibility(View.GONE);
		linearLayoutTextColor.setVisibility(View.GONE);
		linearLayoutTextShadow.setVisibility(View.GONE);
		linearLayoutTextBg.setVisibility(View.GONE);
		
		WorkSpace.showSoftInput(getActivity(), edittextText,what==0);
		
		switch(what){
		case 0:
			imageButtonTextType.setSelected(true);
			edittextText.requestFocus();
			break;
		case 1:
			imageButtonTextFont.setSelected(true);
			linearLayoutTextFont.setVisibility(View.VISIBLE);
			break;
		case 2:
			imageButtonTextColor.setSelected(true);
			linearLayoutTextColor.setVisibility(View.VISIBLE);
			break;
		case 3:
			imageButtonTextShadow.setSelected(true);
			linearLayoutTextShadow.setVisibility(View.VISIBLE);
			break;
		case 4:
			imageButtonTextBg.setSelected(true);
			linearLayoutTextBg.setVisibility(View.VISIBLE);
			break;
		}
		
	}

	@Override
	public void onDestroy() {
		// Hides the keyboard before the fragment is torn down.
		WorkSpace.showSoftInput(getActivity(), edittextText, false);
		super.onDestroy();
	}

	/**
	 * First removes the sticker being edited from the layer and clears
	 * WorkSpace.currentStickerImageView. If the text is empty, nothing replaces it, so publishing
	 * empty text deletes the edited sticker. Otherwise sampleView is taken out of the preview
	 * frame first, because a view can have only one parent, then added to the layer and made
	 * responsive and active.
	 */
	public void publishText(){
		if(WorkSpace.currentStickerImageView!=null){
			WorkSpace.layerStickers.removeView(WorkSpace.currentStickerImageView);
			WorkSpace.currentStickerImageView=null;
		}
		if(edittextText.getText().toString().length()>0){
			frameLayoutMainText.removeView(sampleView);
			WorkSpace.layerStickers.addView(sampleView);
			sampleView.setIsResponse(true);
			sampleView.setActive(true);
		}
		
	}
	/**
	 * The three page-change callbacks in this class have empty bodies.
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
