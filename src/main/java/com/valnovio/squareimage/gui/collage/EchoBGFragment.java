/*
 * Provides one slider that sets WorkSpace.echoValue and reloads the work layer's background when
 * the value changes. onCreateView sets the slider's range to ECHO_MAX - ECHO_MIN, starts it at the
 * current echoValue, and enables it only while WorkSpace.isEchoBG is true.
 */
package com.valnovio.squareimage.gui.collage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.WorkSpace;

public class EchoBGFragment extends Fragment {

	SeekBar  echoBGSlider;
     
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	         
	}
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_echobg,
      container, false);
      
      echoBGSlider = (SeekBar)view.findViewById(R.id.seekBarEcho);
      
      echoBGSlider.setMax(WorkSpace.ECHO_MAX-WorkSpace.ECHO_MIN);
      echoBGSlider.setProgress(WorkSpace.echoValue);
      echoBGSlider.setEnabled(WorkSpace.isEchoBG);
      echoBGSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		  
		public void onProgressChanged(SeekBar seekBar, int progress,
		    boolean fromUser) {
		  if(echoBGSlider.getProgress() != progress) {
			  echoBGSlider.setProgress(progress);
		  }
		  // The stored value is the raw progress capped at ECHO_MAX. The background reloads only
		  // on a real change, so a repeated value doesn't rebuild it.
		  progress = (progress>WorkSpace.ECHO_MAX)?WorkSpace.ECHO_MAX:progress;
		  if (WorkSpace.echoValue != progress) {
			  WorkSpace.echoValue = progress;
			  WorkSpace.workLayer.reloadBackground();
		  }
		}
  
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
  
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
      });
      
      return view;
  }
}
