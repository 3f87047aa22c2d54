/*
 * Builds a two-tab panel and sends each choice to the shared WorkSpace.workLayer. The background
 * tab holds image patterns and a color slider; the frame tab holds frame styles. onCreateView
 * inflates the layout, links two seek bars that mirror each other's progress, and hooks the tab
 * buttons to onButtonBg and onButtonFrame. onStart then fills the pattern row and the frame row
 * with buttons and tags each one with its index, so the two shared click listeners can read that
 * index back. onStart needs the fields set in onCreateView, and it ends by showing the background
 * tab.
 */
package com.valnovio.squareimage.gui.collage;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.util.ImageUtil;

import java.io.IOException;

public class BorderFragment extends Fragment {
	LinearLayout linearLayoutStyleBg;
	LinearLayout linearLayoutStyleFrame;
	
	ImageButton  imageButtonStyleBottomBg;
	ImageButton  imageButtonStyleBottomFrame;
	
	SeekBar     seekBarStyleColorTmp;
	SeekBar     seekBarStyleColor;
	
	/**
	 * The tag is the index set in onStart: -1 for the "not selected" button, or 0 to 29 for a
	 * numbered frame preview. setTag(int) boxes it to an Integer, so this cast holds for those
	 * buttons.
	 */
	private View.OnClickListener onFrameClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			int mm = (Integer)((ImageButton) view).getTag();				
			  
			WorkSpace.workLayer.setCustomBorderId(mm);
		}
	};
			    
	/**
	 * The tag is the button's position in WorkSpace.bgImagePatternResourceIds. It becomes the
	 * background image id.
	 */
	private View.OnClickListener onBgImageClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			int mm = (Integer)((ImageButton) view).getTag();				
			  
			WorkSpace.workLayer.setCustomBackgroundImageId(mm);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	         
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_borders, container, false);
        
    	linearLayoutStyleBg = (LinearLayout) view.findViewById(R.id.linearLayoutStyleBg);
    	linearLayoutStyleFrame = (LinearLayout) view.findViewById(R.id.linearLayoutStyleFrame);
        
    	imageButtonStyleBottomBg = (ImageButton) view.findViewById(R.id.imageButtonStyleBottomBg);
    	imageButtonStyleBottomFrame = (ImageButton) view.findViewById(R.id.imageButtonStyleBottomFrame);
    	seekBarStyleColor = (SeekBar) view.findViewById(R.id.seekBarStyleColor);
    	seekBarStyleColorTmp = (SeekBar) view.findViewById(R.id.seekBarStyleColorTmp);
    	
    	// A max of length-1 keeps the progress inside the indices of WorkSpace.selColors. For
    	// example, 8 colors give a range of 0 to 7.
    	seekBarStyleColorTmp.setMax(WorkSpace.selColors.length-1);
    	seekBarStyleColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
  		  
  		  public void onProgressChanged(SeekBar seekBar, int progress,
  		    boolean fromUser) {
  			  // Setting the other bar's progress fires that bar's listener, which sets this one
  			  // back only when the values differ. Without the check the two bars would keep
  			  // updating each other.
  			  if(seekBarStyleColor.getProgress() != progress) {
  				  seekBarStyleColor.setProgress(progress);
  			  }
  		  }

  		  public void onStartTrackingTouch(SeekBar seekBar) {
  		  }

  		  public void onStopTrackingTouch(SeekBar seekBar) {
  		  }
    	});
      
    	// This bar only relays its progress to seekBarStyleColor. Only the other bar applies the
    	// color and redraws its own thumb.
    	seekBarStyleColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
    	
        seekBarStyleColor.setMax(WorkSpace.selColors.length-1);
        seekBarStyleColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
  		  
  		  public void onProgressChanged(SeekBar seekBar, int progress,
  		    boolean fromUser) {
  			// Each change applies the color at this index to the work layer. It then repaints the
  			// thumb as a hint of that color and copies the value to the relay bar.
  			WorkSpace.workLayer.setCustomBackgroundColorId(progress);
  		    
  			seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
  			if(seekBarStyleColorTmp.getProgress() != progress) {
				  seekBarStyleColorTmp.setProgress(progress);
  			}
  		  }

  		  public void onStartTrackingTouch(SeekBar seekBar) {
  		  }

  		  public void onStopTrackingTouch(SeekBar seekBar) {
  		  }
      	});
        // The thumb shows the hint for index 0 before any change. No color is sent to the work
        // layer here.
        seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));
  		
    	imageButtonStyleBottomBg.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	    	onButtonBg();
    	    }
    	});

    	imageButtonStyleBottomFrame.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	    	onButtonFrame();
    	    }
    	});
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	  
	    // Both sizes come from the screen height. At 1200 px each button is 100 by 100, with 10 px
	    // margins that are doubled to 20 at the sides. All buttons share this one params object.
	    int margin = WorkSpace.screenHeight/120;
	    int ll = WorkSpace.screenHeight/12;
	    
	    // Layout with margins
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ll, ll);
	    params.setMargins(margin*2, margin, margin*2, margin); 	
	    
		LinearLayout linearLayoutStyleBgButtons = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStyleBgButtons);
		
		// Each row is looked up in the activity's view tree and is skipped when it isn't found.
		if (linearLayoutStyleBgButtons!=null) {
			// A start on the kept view builds the rows again, so the old buttons go first.
			linearLayoutStyleBgButtons.removeAllViews();
			for(int i=0; i<WorkSpace.bgImagePatternResourceIds.length; i++) {
				ImageButton ib = new ImageButton(getActivity());
				ib.setBackgroundResource(WorkSpace.bgImagePatternResourceIds[i]);
				ib.setLayoutParams(params);
				linearLayoutStyleBgButtons.addView(ib);		 
				ib.setTag(i);			
			    ib.setOnClickListener(onBgImageClickListener);
			}	
		}
	  
	    LinearLayout linearLayoutStyleFrameButtons = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStyleFrameButtons);
		
		if (linearLayoutStyleFrameButtons!=null) {
			linearLayoutStyleFrameButtons.removeAllViews();
			// Add "not selected" button
			ImageButton ibf = new ImageButton(getActivity());
			// If the preview can't be decoded, only the stack trace is printed. The button is
			// still added and can still be clicked, with no preview image.
			try {
				ibf.setBackgroundDrawable(new BitmapDrawable(getResources(),
						ImageUtil.decodeAsset(getActivity(), "images/frames/s_frame_default_preview.png")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			linearLayoutStyleFrameButtons.addView(ibf);		 
			ibf.setTag(-1);			
			ibf.setOnClickListener(onFrameClickListener);
			ibf.setLayoutParams(params);
			
			// Asset names run from s_frame_0_preview.png to s_frame_29_preview.png. Each number is
			// also the tag passed to setCustomBorderId.
			for(int i=0; i<30; i++) {
				ImageButton ib = new ImageButton(getActivity());
				String fname = String.format("images/frames/s_frame_%d_preview.png", i);
				try {
					ib.setBackgroundDrawable(new BitmapDrawable(getResources(),
							ImageUtil.decodeAsset(getActivity(), fname)));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				linearLayoutStyleFrameButtons.addView(ib);		 
				ib.setLayoutParams(params);
				ib.setTag(i);
			    ib.setOnClickListener(onFrameClickListener);
			}			
		}
		// Each start ends on the background tab, whichever tab was shown before.
		onButtonBg();
	}
	
	/**
	 * Marks the background tab button as selected and shows only its layout. GONE removes the
	 * frame layout from the layout pass as well as hiding it. onButtonFrame does the reverse.
	 */
	void onButtonBg() {
		imageButtonStyleBottomBg.setSelected(true);
		imageButtonStyleBottomFrame.setSelected(false);
		
		linearLayoutStyleBg.setVisibility(LinearLayout.VISIBLE);
		linearLayoutStyleFrame.setVisibility(LinearLayout.GONE);		
	}
	
	void onButtonFrame() {
		imageButtonStyleBottomBg.setSelected(false);
		imageButtonStyleBottomFrame.setSelected(true);
		
		linearLayoutStyleBg.setVisibility(LinearLayout.GONE);
		linearLayoutStyleFrame.setVisibility(LinearLayout.VISIBLE);
	}
 }
