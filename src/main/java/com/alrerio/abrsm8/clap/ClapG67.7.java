package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.DelayedStep;
import app.base.ScaledActivity;
import com.alrerio.abrsm8.R;

public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static int staffStartY;
	 
    public static  int leftBeatImageX;
    public static  int rightBeatImageX;
    public static  int positionIndex=0;

    public static  int markingTopAdjust;    
    public static  int markingLeftOffset;
    public static  RelativeLayout scoreContainer;

    /**
     * This is static, so every instance shares the step count. At 6 or above, runSpeedPlay does
     * nothing.
     */
    public static  int speedRemindMode=0;    

	public ImageView backgroundImage2;
	public ImageView clapIconR;
	public ImageView clapIconT;
    public ImageView clapIconB;
	public int  clapIndex=0;    
    public ImageView speedMarkingImage;

    public int bt=0;

	public TextView messageView;	
	
    public final Handler handler = new Handler();

    // Step 0 only schedules the next step; steps 1 to 5 replace the speed marking image and schedule the following step.
    public final void runSpeedPlay(){

            // positionIndex must be 0 or 1, or steps 1 to 5 throw ArrayIndexOutOfBoundsException
            // when placing the marking.
            int[] beatImageOffsetX = {leftBeatImageX, rightBeatImageX};

            if (speedRemindMode==0) {
               
                handler.postDelayed(new DelayedStep(this, 3), 5);   
                speedRemindMode=speedRemindMode+1; 

            }else {

              if(speedRemindMode==1) {

                playMusic("errorWriting.mp3");
               
              }

              if (speedRemindMode<6) {

                // Step 1 has no earlier marking from this run to remove. Later steps remove the
                // previous marking before adding the next, so only one shows at a time.
                if (speedRemindMode!=1) {
                    scoreContainer.removeView(speedMarkingImage);
                }

                if (speedRemindMode==1) { 
     
                    // For example, leftBeatImageX 100, positionIndex 0 and markingLeftOffset 10
                    // give x = 100 + 45 + 10 = 155.
                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed1, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffStartY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);
                    
                }else if (speedRemindMode==2){  

                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed2, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffStartY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);

                }else if (speedRemindMode==3){   

                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed3, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffStartY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);

                }else if (speedRemindMode==4){  

                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed4, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffStartY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);

                }else if (speedRemindMode==5){  

                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed5, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffStartY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);

                }

                // This advances before posting, so the next run draws the next marking. After step
                // 5 it reaches 6 and no further step is scheduled.
                speedRemindMode=speedRemindMode+1; 

                handler.postDelayed(new DelayedStep(this, 14), 5);             
              }    
            }
       
    }  

}
