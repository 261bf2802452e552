package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ScaledActivity;

/**
 * Activity that scores a clapping attempt by aligning the user's detected clap onsets with the
 * expected note onsets. All inputs and results live in static arrays, and only row or slot 0 is
 * used. Times are sample counts at 44100 per second, and record positions are hundredths of a
 * beat.
 */
public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	public static int sectionCount;
	public static int baseScoreLimit;
	public static int scoreStep;
	public static int penaltyStep;
	public static int speedDriftLimit;
	public static int stepPenalty;
	public static int questionSpeed;
	public static int restPenalty;
	public static int answerBeat;
	public static int endNotePenalty;
	public static int startNotePenalty;
	public static final int[] userNoteTimes=new int[500];
	public static final int[] userNoteIsReal=new int[500];
	public static final int[] userNoteLabels=new int[500];
	public static final int[][] userNotePositions;
	public static final int[] lastIndexTable;
	public static final int[][] noteStartPositions;
	public static final int[] noteCounts;
	public static final int[] mappedScore;
	public static final int[] scaleAdjust;
	public static final int[] baseSequence;
	public static final int[] overallClappingSpeed;
	public static final int[] clapNoteHits;
	public static final int[] startSpeed;
	public static final int[] endSpeed;
	public static final int[] speedErrorCount;
	public static final int[] extraNotesAtStart;
	public static final int[] endNoteGap;
	public static final int[] missedNotesAtStart;
	public static final int[] missedNotesAtEnd;
	public static final int[][] individualMissedIndexes;
	public static final int[] individualMissedCount;
	public static final int[][] slightErrorUserIndexes;
	public static final int[][] slightErrorSigns;
	public static final int[][] slightErrorIntervals;
	public static final int[][] slightErrorStartNotes;
	public static final int[] slightErrorCount;
	public static final int[][] seriousErrorUserIndexes;
	public static final int[][] seriousErrorSigns;
	public static final int[][] seriousErrorIntervals;
	public static final int[][] seriousErrorStartNotes;
	public static final int[] seriousErrorCount;
	public static final int[][] extraUserIndexes;
	public static final int[][] extraNoteLengths;
	public static final int[] extraNoteCount;
	public static final int[][] noteMissed;
	public static final int[][] recordErrorTypes;
	public static final int[][] accidentalTypes;
	public static final int[][] userErrorTypes;
	public MenuItem firstMenuItem;
	public Button button;
	public MenuItem secondMenuItem;
	public ImageView imageView;
	public TextView textView;
	public ImageView secondImageView;
	public int counter = 0;
	public final Handler handler = new Handler();

	/**
	 * Reads noteStartPositions[0], noteCounts[0], userNoteTimes, userNoteIsReal and sectionCount,
	 * then writes the mapping, the detected speeds and the error lists. Both the user and the
	 * record side must stay within 500 notes, the fixed size of every work array. Each call
	 * allocates four 500x500 int tables plus a 500x500 boolean table.
	 */
	public final void analyzeSinging(){
		int recordTempSingingTime[] =new int[500];
		int userTempSingingTime[] =new int[500];
		int userTempSingingTimeIsReal[] =new int[500];
		
		// Seven allowed moves as (record step bv, user step bw) pairs: (1,1), (2,1), (1,2), (3,1),
		// (1,3), (4,1), (1,4). Every move advances both indices by at least one, so the path is
		// strictly increasing on both axes.
		int[] bv= new int[]{1,2,	1,3,	1,4,1};
		int[] bw= new int[]{1,	1,2,1,3,1,4};
		int[][] pathScore=new int[500][500];
		int[][] pathScorePrevN=new int[500][500];
		int[][] pathScorePrevM=new int[500][500];
		boolean g_marray[][]=new boolean[500][500];
		int[][] pathLengthNode=new int[500][500];
		int[] pathXAxis = new int[500];
		int[] pathYAxis = new int[500];
		int[] pathXAxis0 = new int[500];
		int[] pathYAxis0 = new int[500];
		int[] matchScore = new int[3];
		int[] baseScore = new int[3];
		int[] speedRecordTime = new int[500];
		int[] recordTempSingingTimeMediumCase = new int[2];

		System.out.println("!!! ------------Begin----------------");
    	
		for (int i=0; i<noteCounts[0]; i++){
			// Converts a beat position to a sample offset at the question tempo. For example,
			// position 200 at 120 bpm is 2 beats, 2 * 44100 * 0.5 = 44100 samples.
			recordTempSingingTime[i]=(int) (noteStartPositions[0][i]/100.0*44100.0*(double)(60.0/questionSpeed));
		}
		
		// The user side length is taken from sectionCount, and later loops bound the user index by
		// lastIndexTable[0].
		lastIndexTable[0]=sectionCount;
		for (int i=0; i < lastIndexTable[0]; i++){
			userTempSingingTime[i]=userNoteTimes[i];
			userTempSingingTimeIsReal[i]=userNoteIsReal[i];
		}
		
		System.out.println("!!! Song User Singing 0");
		System.out.println("!!! Total Noumber of Note: "+ lastIndexTable[0]);
		for(int i=0; i< lastIndexTable[0];i++){
			System.out.println("!!! tempUserSinging_Time["+i+"]="+(double) (userTempSingingTime[i])/44100+"s,"+userTempSingingTime[i]);
		}
		
		System.out.println("!!!  ");
		System.out.println("!!! Total Noumber of Note: "+ noteCounts[0]);
		for(int i=0; i< noteCounts[0];i++){
			System.out.println("!!! tempRecordSinging_Time["+i+"]="+(double) (recordTempSingingTime[i])/44100+"s, "+recordTempSingingTime[i]);
		}
		
		int minS=999999999;
		int pathLength=0;
		int DP_miny=0;
		int DP_minx=0;
		int currentMinS =999999999;

		// try every start combination and keep the cheapest matching path between record and user notes
		for (int pp=0; pp<7; pp++){
	    	// Start cost for starting at (bv-1, bw-1): each skipped record note costs stepPenalty,
	    	// each user entry 1..bw-1 flagged 0 costs restPenalty, and a start user note flagged
	    	// real costs startNotePenalty. Every start pair has one coordinate at 0.
	    	int penalty=0;
	    	penalty=penalty+(bv[pp]-1)*stepPenalty;
	    	for (int i=1; i<bw[pp];i++){
	    		if(userTempSingingTimeIsReal[i]==0){
	    			penalty=penalty+restPenalty;
	    		}
	    	}
	    	if(userTempSingingTimeIsReal[bw[pp]-1]==1){
	    		penalty=penalty+startNotePenalty;
	    	}
	    	// The tables are reset for every start so that costs from a previous start cannot leak
	    	// into this search.
	    	for (int i=0;i<noteCounts[0];i++){  
	    		for (int j=0;j < lastIndexTable[0];j++){
	    			g_marray[i][j]=false;
	    			pathScore[i][j]=99999999;
	    			pathScorePrevN[i][j]=-1;
	    			pathScorePrevM[i][j]=-1;
	    			pathLengthNode[i][j]=0;
	    		}
	    	}
	        pathScore[Math.max(0, bv[pp]-1)][Math.max(0, bw[pp]-1)]=0;
	        pathLengthNode[Math.max(0, bv[pp]-1)][Math.max(0, bw[pp]-1)]=0;
	        boolean isFinished=false;
	        // Dijkstra-style search. Each round takes the cheapest unsettled node, settles it and
	        // relaxes its seven successors. The value 99999999 marks a node that has not been
	        // reached.
	        while(isFinished==false){
	        	currentMinS =100000000;
				// The last record row and last user column are never scanned because no move from
				// them stays inside the tables. They are still reachable as targets and are read
				// at the end.
				for (int x_p=0; x_p < Math.max(0, noteCounts[0]-1); x_p++){
					for (int y_p=0; y_p < lastIndexTable[0]-1; y_p++){
						if (pathScore[x_p][y_p] < currentMinS && g_marray[x_p][y_p]==false){
							currentMinS = pathScore[x_p][y_p];
							DP_miny=y_p;
							DP_minx=x_p;
						}
					}
				}
				// The search stops once no reached node is left unsettled.
				if(currentMinS >= 99999999){
					isFinished =true;
				}
				else{
					// mark the cheapest open node as done and relax its successors
					g_marray[DP_minx][DP_miny]=true;
					for(int k_p=0; k_p<7; k_p++){
						if(DP_minx+bv[k_p] < noteCounts[0]){
							if(DP_miny+bw[k_p] <  lastIndexTable[0]){
								double gap_interval_m =0;
								int thisToNext_record = 0;
								// Both coordinates above 0 means the node was reached by a
								// relaxation, because every start node has a 0 coordinate. Its
								// predecessor entries are therefore set and the previous-gap
								// lookups are valid.
								if(DP_minx >0  && DP_miny >0 ){
									double m_u1=userTempSingingTime[DP_miny+bw[k_p]];
									double m_u2=userTempSingingTime[DP_miny];
									double  m_u3=userTempSingingTime[DP_miny]-userTempSingingTime[pathScorePrevM[DP_minx][DP_miny]];
									double m_r1=recordTempSingingTime[DP_minx+bv[k_p]];
									double m_r2=recordTempSingingTime[DP_minx];
									double  m_r3=recordTempSingingTime[DP_minx]-recordTempSingingTime[pathScorePrevN[DP_minx][DP_miny]];
									// Ratio of the next gap to the previous gap, scaled by 1000,
									// compared between the user and the record. For example, user
									// gaps of 22050 then 44100 give 2000. A record ratio of 1000
									// then costs |2000 - 1000| * 10 = 10000.
									gap_interval_m=(m_u1-m_u2)*1.0*1000/(m_u3*1.0);
									thisToNext_record= (int) ((m_r1-m_r2)*1.0*1000/(m_r3*1.0));
								}
								else{									
									int u1=userTempSingingTime[DP_miny+bw[k_p]];
									int u2=userTempSingingTime[DP_miny];
									int r1=recordTempSingingTime[DP_minx+bv[k_p]];
									int r2=recordTempSingingTime[DP_minx];
									// Without a previous gap, the raw gaps in units of 100 samples
									// are compared instead. For example, a gap of 44100 samples
									// gives 441.
									gap_interval_m=(u1-u2)/100;
									thisToNext_record=(r1-r2)/100;
								}
								int ScoreDeduction=0;
								ScoreDeduction=(int) (ScoreDeduction+(Math.abs((int) gap_interval_m-thisToNext_record)*1)*10);
								if(bv[k_p] > 1){
									// Skipping record notes within one move costs stepPenalty per
									// extra record note.
									ScoreDeduction=ScoreDeduction+(bv[k_p]-1)*stepPenalty;
								}	
								for(int mm=1; mm<bw[k_p]; mm++){
									// Entries DP_miny+2 through DP_miny+bw[k_p] that are flagged 0
									// each add restPenalty.
									if (userTempSingingTimeIsReal[DP_miny+1+mm]==0){
										ScoreDeduction=ScoreDeduction+restPenalty;
									}
								}
								for(int mm=0; mm<1; mm++){
									// A landing user note flagged real adds endNotePenalty.
									if (userTempSingingTimeIsReal[DP_miny+bw[k_p]+mm]==1){
										ScoreDeduction=ScoreDeduction+endNotePenalty;
									}
								}
								int newS= pathScore[DP_minx][DP_miny]+ScoreDeduction;
								// Only a strictly cheaper path replaces the stored predecessor, so
								// the first path found wins a tie.
								if(newS < pathScore[DP_minx+bv[k_p]][DP_miny+bw[k_p]]){
									pathScore[DP_minx+bv[k_p]][DP_miny+bw[k_p]]=newS;
									pathScorePrevN[DP_minx+bv[k_p]][DP_miny+bw[k_p]]=DP_minx;
									pathScorePrevM[DP_minx+bv[k_p]][DP_miny+bw[k_p]]=DP_miny;
									pathLengthNode[DP_minx+bv[k_p]][DP_miny+bw[k_p]]=pathLengthNode[DP_minx][DP_miny]+1;
								}
							}
						}
					}
				}
			}
			// paths ending at the last user note
			for (int i=0; i<noteCounts[0]; i++){
  	      		int  DPp_minx=i, DPx_miny=lastIndexTable[0]-1;
  	      		// Ending at the last user note leaves record notes i+1 onward unmatched, at
  	      		// stepPenalty each.
  	      		int  endPenalty=(Math.max(0, noteCounts[0]-1)-i)*stepPenalty;
  	      		int  recordEndPosition=noteStartPositions[0][i];
  	      		int  recordStartPosition=noteStartPositions[0][Math.max(0, bv[pp]-1)];
  	      		int  userEndPosition=userNotePositions[0][DPx_miny];
  	      		int  userStartPosition=userNotePositions[0][Math.max(0, bw[pp]-1)];
  	      		// An unreached endpoint still carries 99999999, so any reached endpoint beats it.
  	      		int  DP_final=pathScore[i][Math.max(lastIndexTable[0]-1, 0)]+penalty+endPenalty;
  	      		System.out.println("!!! Start("+(bv[pp]-1)+", "+(bw[pp]-1)+") End("+i+", "+(lastIndexTable[0]-1)+") B.Penalty=" + penalty +" E.Penalty="+endPenalty+" S.Penalty=0 Path Score=" +pathScore[i][Math.max(lastIndexTable[0]-1, 0)]+", Total Score=" + DP_final+", PreviousN="+pathLengthNode[i][Math.max(lastIndexTable[0]-1, 0)]);

				// The comparison is strict, so on equal totals the earlier start pair and the
				// earlier endpoint are kept.
				if(DP_final< minS){
					minS=DP_final;
					pathLength=pathLengthNode[i][Math.max(lastIndexTable[0]-1, 0)]+1;
					// Follows the predecessor links pathLengthNode+1 times. This fills
					// pathXAxis0/pathYAxis0 from the end node back to the start node.
					for(int n=0; n<pathLengthNode[i][Math.max(lastIndexTable[0]-1, 0)]+1; n++){
						pathXAxis0[n]=DPp_minx;
						pathYAxis0[n]=DPx_miny;
						int tmpx=pathScorePrevN[DPp_minx][DPx_miny];
						int tmpy=pathScorePrevM[DPp_minx][DPx_miny];
						DPp_minx=tmpx;
						DPx_miny=tmpy;
					}
				}
			}
			// paths ending at the last record note
			for (int i=0; i<lastIndexTable[0]; i++){
				int DPp_minx=Math.max(0, noteCounts[0]-1), DPx_miny=i;
				// Ending at the last record note leaves user notes i+1 onward unused, at
				// restPenalty each.
				int endPenalty=(lastIndexTable[0]-1-i)*restPenalty;
	  	      	int DP_final=pathScore[Math.max(0, noteCounts[0]-1)][i]+penalty+endPenalty;
	  	      	System.out.println("!!! Start("+(bv[pp]-1)+", "+(bw[pp]-1)+") End("+Math.max(0, noteCounts[0]-1)+", "+i+") B.Penalty=" + penalty +" E.Penalty="+endPenalty+" S.Penalty=0 Path Score=" +pathScore[Math.max(0, noteCounts[0]-1)][i]+", Total Score=" + DP_final+", PreviousN="+pathLengthNode[Math.max(0, noteCounts[0]-1)][i]);
	  	      	if(DP_final<minS){
					minS=DP_final;
					pathLength=pathLengthNode[Math.max(0, noteCounts[0]-1)][i]+1;
					for(int n=0; n<pathLengthNode[Math.max(0, noteCounts[0]-1)][i]+1; n++){	
	  	      			pathXAxis0[n]=DPp_minx;
						pathYAxis0[n]=DPx_miny;
						int tmpx=pathScorePrevN[DPp_minx][DPx_miny];
						int tmpy=pathScorePrevM[DPp_minx][DPx_miny];
						DPp_minx=tmpx;
						DPx_miny=tmpy;
					} 
	  		    }  
	  	    }
		}
		
		// the path was traced backwards, so reverse it
		for (int k_path=0; k_path<pathLength; k_path++){
        	pathXAxis[k_path]=pathXAxis0[pathLength-1-k_path];
        	pathYAxis[k_path]=pathYAxis0[pathLength-1-k_path];
		}
		System.out.println("!!! Final Selection: From ("+pathXAxis[0]+", "+pathYAxis[0]+")"+" to ("+pathXAxis[pathLength-1]+", "+pathYAxis[pathLength-1]+") with Score " + minS);
		System.out.println("!!! With the following path");
		for (int k_path=0; k_path<pathLength; k_path++){
			System.out.println("!!! Node " + k_path + ": ("+pathXAxis[k_path]+", "+pathYAxis[k_path]+")");
		}  
        
		int userStartCheck=0;
		mappedScore[userStartCheck]=minS;
		// Sample offset of the first matched user note relative to its record note. Every later
		// time comparison subtracts it to align the two timelines.
		baseSequence[userStartCheck]=userTempSingingTime[pathYAxis[0]]- recordTempSingingTime[pathXAxis[0]];
		
		System.out.println("!!! Song "+userStartCheck + ": Score="+mappedScore[userStartCheck]+", ScaleAdjust="+scaleAdjust[userStartCheck]+", StartTimeDiff="+ baseSequence[userStartCheck]);
		// accidentalTypes maps a user index to a record index, or to -1 for extra and -2 for
		// noise. noteMissed maps a record index to a user index, or to -1 for missed.
		for (int i=0;i<500;i++){ 
 			accidentalTypes[userStartCheck][i]=-1;
 			noteMissed[userStartCheck][i]=-1;
 			userErrorTypes[userStartCheck][i]=0;
		}
		for (int k_path=0; k_path<pathLength; k_path++){ 
			accidentalTypes[userStartCheck][pathYAxis[k_path]]=pathXAxis[k_path];
			noteMissed[userStartCheck][pathXAxis[k_path]]=pathYAxis[k_path];
		}  

		// An unmatched user note at time 0 or flagged real is relabelled as noise (-2), so it is
		// not counted as extra.
		for (int i=0; i<sectionCount; i++){ 
			if(accidentalTypes[userStartCheck][i]==-1){
				if (userNoteTimes[i]==0 || userNoteIsReal[i]==1){
					accidentalTypes[userStartCheck][i]=-2;
					if(userNoteTimes[i]==0){
						System.out.println("!!! Noise note "+i+"%d at 0");
					}
					else{
						System.out.println("!!! Noise note "+i+" Real");
					}
				}
			}
		}

		// split the record notes into a start part and an end part
		if(noteCounts[0] < 8){
			recordTempSingingTimeMediumCase[0]=4;
			recordTempSingingTimeMediumCase[1]=noteCounts[0]-4;
		}
		else{
			recordTempSingingTimeMediumCase[0]=noteCounts[0]/2;
			recordTempSingingTimeMediumCase[1]=noteCounts[0]/2; 
		}
		
		System.out.println("!!! *** Checking overall Speed Cource Check 1 ***");
		baseScore[0]=-1;
		baseScore[1] = 9999;
		baseScore[2] = 9999;
				
		int speedCheckS, speedCheckE, speedCheckER, speedCheckEN;
		double speedCheckStep = 0;
		// The coarse search covers questionSpeed plus or minus baseScoreLimit, with a floor of 30
		// bpm.
		speedCheckS=(int) (questionSpeed -baseScoreLimit);
		if(speedCheckS<30){
			speedCheckS=30;
		}
		speedCheckE=(int) (questionSpeed + baseScoreLimit);
		speedCheckStep = scoreStep;
		speedCheckER=speedCheckE;
		speedCheckEN=speedCheckS;
		int bestSpeed=0;
		// scoreStep must be at least 1, or di never advances and this loop does not end.
		for (int di=speedCheckEN;di<speedCheckER;di=(int)(di+speedCheckStep)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				for(int i=0; i<noteCounts[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=0;i<noteCounts[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						System.out.println("!!! Check "+i+": Difference="+N_t);
						// A hit is within 0.25 beat (2646000 * 0.25 = 661500), and a near miss is
						// within 0.5 beat. At 120 bpm these are 5512 and 11025 samples.
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				System.out.println("!!! Speed="+speedCheckS+", Error 0="+matchScore[0]+", 1="+matchScore[1]+", 2="+matchScore[2]);
				// Ranking order: more hits, then fewer misses, then fewer near misses, then the
				// speed closest to questionSpeed.
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
		}
		
		speedCheckS=bestSpeed;
		// The fine pass scans bestSpeed - scoreStep up to bestSpeed + scoreStep - 1 in steps of 1.
		speedCheckER=(int) (bestSpeed+scoreStep);
		speedCheckEN=(int) (bestSpeed-scoreStep);
		for (int di=speedCheckEN;di<speedCheckER;di=(int)(di+1)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				for(int i=0; i<noteCounts[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				// baseScore still holds the unweighted coarse counts. A weighted hit is worth 10
				// to 20, so the first fine speed with as many hits replaces the coarse winner.
				// With 10 notes, note 0 scores 20 and note 9 scores 11.
				for(int i=0;i<noteCounts[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							// earlier notes weigh more
							matchScore[0]=matchScore[0]+10+(int) ((noteCounts[0]-i)*10.0/noteCounts[0]);
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}		
		}
		// The overall speed is stored in both clapNoteHits[0] and overallClappingSpeed. All later
		// beat-length thresholds divide by clapNoteHits[0].
		clapNoteHits[0]=bestSpeed;
		overallClappingSpeed[userStartCheck]=bestSpeed;
		System.out.println("!!! Actual Overall Speed="+clapNoteHits[0]);
		System.out.println("!!! *** Checking start Speed Cource Check 1 ***");
		// Reset so the start-section search is not compared against the overall search's scores.
		baseScore[0]=-1;
		baseScore[1] = 999;
		baseScore[2] = 999;

		speedCheckS=(int) (questionSpeed -baseScoreLimit);
		if(speedCheckS<30){
			speedCheckS=30;
		}
 		
		speedCheckE=(int) (questionSpeed + baseScoreLimit);
		bestSpeed=0;
		for (int di=speedCheckS;di<speedCheckE;di=(int)(di+scoreStep)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				// Only the start section's record times are recomputed and scored. Entries outside
				// this range keep values from earlier passes and are not read.
				for(int i=0; i<recordTempSingingTimeMediumCase[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=0;i<recordTempSingingTimeMediumCase[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
		}
		
		System.out.println("!!! *** Checking start Speed Fine Check 1 ***");
		speedCheckS=bestSpeed;
		speedCheckER=(int) (bestSpeed+scoreStep);
		speedCheckEN=(int) (bestSpeed-scoreStep);
		for (int di=speedCheckEN;di<speedCheckER;di=(int)(di+1)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				for(int i=0; i<recordTempSingingTimeMediumCase[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=0;i<recordTempSingingTimeMediumCase[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}	
		}
		
		startSpeed[0]=bestSpeed;
		System.out.println("!!! Start Speed="+startSpeed[0]);
		System.out.println("!!! *** Checking end Speed Cource Check 1 ***");
		// Reset so the end-section search starts fresh. Its hit counts are unweighted in both
		// passes.
		baseScore[0]=-1;
		baseScore[1] = 999;
		baseScore[2] = 999;

		speedCheckS=(int) (questionSpeed -baseScoreLimit);
		if(speedCheckS<30){
			speedCheckS=30;
		}
 		
		speedCheckE=(int) (questionSpeed + baseScoreLimit);
		bestSpeed=0;
		for (int di=speedCheckS;di<speedCheckE;di=(int)(di+scoreStep)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				// Scores only record notes from mediumCase[1] onward.
				for(int i=recordTempSingingTimeMediumCase[1]; i<noteCounts[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=recordTempSingingTimeMediumCase[1];i<noteCounts[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}		
		}
		
		System.out.println("!!! *** Checking end Speed Fine Check 1 ***");
		speedCheckS=bestSpeed;
		speedCheckER=(int) (bestSpeed+scoreStep);
		speedCheckEN=(int) (bestSpeed-scoreStep);
		for (int di=speedCheckEN;di<speedCheckER;di=(int)(di+1)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				for(int i=recordTempSingingTimeMediumCase[1]; i<noteCounts[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=recordTempSingingTimeMediumCase[1];i<noteCounts[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}	
		}
 		
		endSpeed[0]=bestSpeed;
		System.out.println("!!! End Speed="+endSpeed[0]);

		// user notes after the last mapped one: a long gap marks them as noise (-2), otherwise as extra (-1)
		if(pathYAxis[pathLength-1]+1 < sectionCount){		
			// A gap of at least answerBeat beats at the detected speed after the last mapped user
			// note marks the remaining notes as noise. For example, answerBeat 2 at 120 bpm is
			// 88200 samples. These labels go to userNoteLabels, not accidentalTypes.
			if(userNoteTimes[pathYAxis[pathLength-1]+1]-userNoteTimes[pathYAxis[pathLength-1]]>=answerBeat*44100.0*60.0/clapNoteHits[0]){
				for (int ij=pathYAxis[pathLength-1]+1; ij<lastIndexTable[0]; ij++){
					userNoteLabels[ij]=-2;
				} 			
			}
			else{
				for (int ij=pathYAxis[pathLength-1]+1; ij<lastIndexTable[0]; ij++){
					userNoteLabels[ij]=-1;
				} 
			}	
		}
		System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (a), -2 means extra but noise, so ok.");
		for (int i=0; i < lastIndexTable[0]; i++){
			System.out.println("!!! userSinging   %d"+i+ ": " + accidentalTypes[0][i]+ "%d, "+userErrorTypes[0][i]);
		}
		
		System.out.println("!!! Record Singing Mapping, -1 means Missed (a)");
		for(int i=0;i<noteCounts[0];i++){
			System.out.println("!!! recordSinging "+i+ "%d: "+ noteMissed[0][i]);
		}
		
		// The record index of the first path node equals the number of record notes skipped before
		// matching began.
		missedNotesAtStart[0]=pathXAxis[0];
		extraNotesAtStart[0]=0;
		// Counts user notes before the first matched one that are flagged 0 and have a nonzero
		// time.
		for (int i=0; i < pathYAxis[0]; i++){
			if(userTempSingingTimeIsReal[i]==0 &&userTempSingingTime[i]!=0){
				extraNotesAtStart[0]++;
			}
		}
		// Record notes after the last matched one count as missed at the end. For example, 12
		// notes with a last match at 9 gives 2.
		missedNotesAtEnd[0]=noteCounts[0]-(pathXAxis[pathLength-1]+1);

		endNoteGap[0]=0; 
		// Counts user notes flagged 0 after the last matched user note.
		for (int i=pathYAxis[pathLength-1]+1; i < lastIndexTable[0]; i++){
			if(userTempSingingTimeIsReal[i]==0){
				endNoteGap[0]++;
			}
		}

		System.out.println("!!! Start Extra:"+extraNotesAtStart[0]+ " Missed:"+missedNotesAtStart[0]);
		System.out.println("!!! End   Extra:" +endNoteGap[0]+" Missed:"+missedNotesAtEnd[0]);

		for(int k_path=0; k_path<pathLength; k_path++){
			System.out.println("!!! Node " + k_path + ": ("+pathXAxis[k_path]+", "+pathYAxis[k_path]+")");
		}	
    	
        // Reapplies the path mapping, overwriting any -2 relabel on a path entry.
        for (int i=0; i<pathLength; i++){
        	accidentalTypes[userStartCheck][pathYAxis[i]]=pathXAxis[i];
        	noteMissed[userStartCheck][pathXAxis[i]]=pathYAxis[i];
		}      

		System.out.println("!!! ----");
		System.out.println("!!! Final Speed Found");
		System.out.println("!!! Actual:"+clapNoteHits[0]+" Start:"+startSpeed[0]+" End:"+endSpeed[0]);
		// classify the speed error from the start and end speeds
		speedDriftLimit=16;
		// Speed codes, where fast or slow is relative to questionSpeed within penaltyStep. If the
		// start is on tempo: end on tempo gives 0, or 5 if speeding up by at least the drift
		// limit, or -5 if slowing; end fast gives 2; end slow gives -2. If the start is fast: end
		// on tempo gives 3; end fast gives 1 when steady, 6 when speeding up, 7 when slowing; end
		// slow gives 4. A slow start mirrors these as -3, -4, -1, -6 and -7.
		if(Math.abs(startSpeed[userStartCheck]-questionSpeed) < penaltyStep){
			if(Math.abs(endSpeed[userStartCheck]-questionSpeed) < penaltyStep){
				if( Math.abs(endSpeed[userStartCheck]-startSpeed[userStartCheck]) < speedDriftLimit){
					speedErrorCount[userStartCheck]=0;
				}
				else if(endSpeed[userStartCheck]>startSpeed[userStartCheck]){
					speedErrorCount[userStartCheck]=5;
				}
				else{
					speedErrorCount[userStartCheck]=-5;
				}
			}

			else if(endSpeed[userStartCheck]>questionSpeed){
				speedErrorCount[userStartCheck]=2;
			}
			else{
				speedErrorCount[userStartCheck]=-2;
			}
		}
		else if(startSpeed[userStartCheck]>questionSpeed){
			if(Math.abs(endSpeed[userStartCheck]-questionSpeed) < penaltyStep){
				speedErrorCount[userStartCheck]=3;
			}
			else if(endSpeed[userStartCheck] >questionSpeed){
				if(Math.abs(endSpeed[userStartCheck]-startSpeed[userStartCheck]) < speedDriftLimit){
					speedErrorCount[userStartCheck]=1;
				}
				else if(endSpeed[userStartCheck]>startSpeed[userStartCheck]){
					speedErrorCount[userStartCheck]=6;
				}
				else{
					speedErrorCount[userStartCheck]=7;
				}
			}
			else{
				speedErrorCount[userStartCheck]=4;
			}
		}
		else{ //start speed < question speed
			if(Math.abs(endSpeed[userStartCheck]-questionSpeed) < penaltyStep){
				speedErrorCount[userStartCheck]=-3;
			}
			else if(endSpeed[userStartCheck]>questionSpeed){
				speedErrorCount[userStartCheck]=-4;
			}
			else{
				if( Math.abs(endSpeed[userStartCheck]-startSpeed[userStartCheck]) < speedDriftLimit){
					speedErrorCount[userStartCheck]=-1;
				}
				else if(endSpeed[userStartCheck]>startSpeed[userStartCheck]){
					speedErrorCount[userStartCheck]=-6;
				}
				else{
					speedErrorCount[userStartCheck]=-7;
				}
			}
		}
		System.out.println("!!! Speed Check Result:"+speedErrorCount[userStartCheck]);    

		for (int i=0;i<noteCounts[0]; i++){
			// Record times are rebuilt at the detected overall speed, so each note is judged
			// against the user's own tempo rather than the question tempo.
			recordTempSingingTime[i] = (int) (noteStartPositions[userStartCheck][i]/100.0*44100.0*(double)(60.0/ clapNoteHits[0]));
		}

		// on time within 0.35 beat, slight error within 0.6 beat, checked absolutely and relative to the previous offset
		int recordTempSingingTime1=0;
		for (int i=0; i < sectionCount; i++){
			userErrorTypes[userStartCheck][i] = 0;
			if( accidentalTypes[userStartCheck][i]!=-1 &&  accidentalTypes[userStartCheck][i] !=-2){
                // On time means within 0.35 beat (2646000 * 0.35 = 926100). At 120 bpm that is
                // 7717 samples, and the 0.6 beat slight limit is 13230 samples.
                if( Math.abs(userTempSingingTime[i]- baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]])  < (int) (926099.9999999999/ clapNoteHits[0])){
					userErrorTypes[userStartCheck][i]=0;
					System.out.println("!!! Note"+i+": Absolute 0");
					recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
				}
                else if(Math.abs(userTempSingingTime[i]- baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]]-recordTempSingingTime1) < (int) (926099.9999999999/ clapNoteHits[0])){
					userErrorTypes[userStartCheck][i]=0;
					System.out.println("!!! Note"+i+": Relative 0");
					recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
				}
                else if(Math.abs(userTempSingingTime[i]- baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]])  < (int) (1.5876E06/ clapNoteHits[0])){
					if(userTempSingingTime[i]- baseSequence[userStartCheck] > recordTempSingingTime[accidentalTypes[userStartCheck][i]]){
						// A note later than expected is marked negative (-1 or -2), and an earlier
						// note is marked positive.
						userErrorTypes[userStartCheck][i]=-1;
						System.out.println("!!! Note"+i+": Absolute -1");
						recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
					}
					else{
						userErrorTypes[userStartCheck][i]=1;
						System.out.println("!!! Note"+i+": Absolute 1");
						recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
					}
				}
				else if(Math.abs(userTempSingingTime[i]- baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]]-recordTempSingingTime1) < (int) (1.5876E06/ clapNoteHits[0])){
					if(userTempSingingTime[i]- baseSequence[userStartCheck] > recordTempSingingTime[accidentalTypes[userStartCheck][i]]-recordTempSingingTime1){
						userErrorTypes[userStartCheck][i]=-1;
						System.out.println("!!! Note"+i+": Relative -1");
						recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
					}
					else{
						userErrorTypes[userStartCheck][i]=1;
						System.out.println("!!! Note"+i+": Relative 1");
						recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
					}
				}
                else{
					// A serious error does not update the running offset, so the next note is
					// still compared with the last acceptable displacement.
					if(userTempSingingTime[i]- baseSequence[userStartCheck] > recordTempSingingTime[accidentalTypes[userStartCheck][i]]){
						userErrorTypes[userStartCheck][i]=-2;
						System.out.println("!!! Note"+i+": Anyway -2");
					}
					else{
						userErrorTypes[userStartCheck][i]=2;
						System.out.println("!!! Note"+i+": Anyway 2");
					}
				}			
			}
		}
		
		System.out.println("!!! heck time result");
		System.out.println("!!! 1 Beat="+(int) (2.646E06/clapNoteHits[0]));
		for(int i=0;i<sectionCount;i++){
			if(accidentalTypes[userStartCheck][i]>=0){
				System.out.println("!!! User Clapping "+i+": "+accidentalTypes[userStartCheck][i]+","+userErrorTypes[0][i]+" Time: "
				+(userTempSingingTime[i]-baseSequence[userStartCheck])+" "+recordTempSingingTime[accidentalTypes[userStartCheck][i]]
				+" "+(userTempSingingTime[i]-baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]])
				);
			}
			else{
				System.out.println("!!! User Clapping "+i+": "+accidentalTypes[userStartCheck][i]+","+userErrorTypes[0][i]+" Time:       NA       NA       NA");
			}
		}
		
		for(int i=0;i<noteCounts[0];i++){
			System.out.println("!!! Record Clapping "+i+": "+noteMissed[0][i]);	
		}
		
		individualMissedCount[userStartCheck]=0;
		extraNoteCount[userStartCheck]=0;
		slightErrorCount[userStartCheck]=0;
		seriousErrorCount[userStartCheck]=0;
		
		System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (b), -2 means extra but noise, so ok.");
		for (int i=0; i < lastIndexTable[0]; i++){
			System.out.println("!!! userSinging   "+i+ ": " + accidentalTypes[userStartCheck][i]+ " "+ userErrorTypes[userStartCheck][i]);
		}
		
		System.out.println("!!! Record Singing Mapping, -1 means Missed (b)");		
		for(int i=0;i<noteCounts[0];i++){
			System.out.println("!!! recordSinging "+i+ ": "+ noteMissed[userStartCheck][i]+" " +  recordErrorTypes[userStartCheck][i]);
		}


		// These lists are 1-based. The count is incremented before the store, slot 0 is never
		// written, and readers loop from 1 to count inclusive.
		for(int i=0;i<noteCounts[0];i++){
			if(noteMissed[userStartCheck][i]==-1){
				individualMissedCount[userStartCheck]++;
				individualMissedIndexes[userStartCheck][individualMissedCount[userStartCheck]]=i;
			}
		} 
		for(int i=0;i< sectionCount;i++){
			if(accidentalTypes[userStartCheck][i]==-1){
				extraNoteCount[userStartCheck]++;
				extraUserIndexes[userStartCheck][extraNoteCount[userStartCheck]] = i;
			}	
		}

		for(int i=0; i< sectionCount;i++){
			if(accidentalTypes[userStartCheck][i] > -1 && Math.abs(userErrorTypes[userStartCheck][i])==1){
				slightErrorCount[userStartCheck]++;
				slightErrorUserIndexes[userStartCheck][slightErrorCount[userStartCheck]] = i;
				System.out.println("!!! User Clapping Number: "+i+" User Clapping Mapped: "+ accidentalTypes[userStartCheck][i]+
						" Result="+ userErrorTypes[userStartCheck][i] +", ");			
			}
		}
		for(int i=0; i< sectionCount;i++){
			if(accidentalTypes[userStartCheck][i] > -1 && Math.abs(userErrorTypes[userStartCheck][i])==2){
				seriousErrorCount[userStartCheck]++;   
				seriousErrorUserIndexes[userStartCheck][seriousErrorCount[userStartCheck]]=i;
			}
		}
		System.out.println("!!! Number of singing note detected = "+ lastIndexTable[0]);
		System.out.println("!!! Mapped Score = "+mappedScore[0]);
		System.out.println("!!! Overall Clapping Speed="+overallClappingSpeed[0]+
				" Start Speed="+startSpeed[0]+
				" End Speed="+endSpeed[0]);
		System.out.println("!!! Speed Error Type: "+speedErrorCount[0]);
		if(missedNotesAtStart[0]==0){
			System.out.println("!!! No missed note at the start");
		}
		else{
			System.out.println("!!! There are " +missedNotesAtStart[0]+ "%d missed note at the start");
		}
		if(extraNotesAtStart[0]==0){
			System.out.println("!!! No extra note at the start");
		}
		else{
			System.out.println("!!! There are "+(extraNotesAtStart[0])+ "%d extra note at the start");
		}
		
		if(missedNotesAtEnd[0]==0){
			System.out.println("!!! No missed note at the end");
		}
		else{
			System.out.println("!!! There are "+missedNotesAtEnd[0]+ "%d missed note at the end");
		}
		if(endNoteGap[0]==0){
			System.out.println("!!! No extra note at the end");
		}
		else{
			System.out.println("!!! There are "+(endNoteGap[0])+ " extra note at the end");
		}
		
		if(individualMissedCount[0]==0){
			System.out.println("!!! No Individual Missed Note Found");
		}
		else{
			System.out.println(individualMissedCount[0]+ " Individual Missed Note Found");
			for(int k=1; k< individualMissedCount[0]+1;k++){
				System.out.println("!!! Ind Missed Note Found "+ k +" at record singing "+individualMissedIndexes[userStartCheck][k]);	
			}	
		}
		
		if(extraNoteCount[0]==0){
			System.out.println("!!! No extra note found");
		}
		else{
			System.out.println(extraNoteCount[0]+ " extra note found");
			for(int k=1; k< extraNoteCount[0]+1;k++){
				System.out.println("!!! Extra note found "+ k +"%d at user singing "+extraUserIndexes[userStartCheck][k]+"%d. User has sang extra note with length = "+extraNoteLengths[userStartCheck][k]);	
			}	
		}
		
		if(slightErrorCount[0]==0){
			System.out.println("!!! No slight time error");
		}
		else{
			System.out.println(slightErrorCount[0]+ " slight time error found");
			for(int k=1;k<slightErrorCount[0]+1;k++){
				if(slightErrorSigns[userStartCheck][k]>0){
					System.out.println("!!! Slight time error found "+ k +" at user singing "+slightErrorUserIndexes[userStartCheck][k]+". User has sang slightly later than required (Original inveral is "+slightErrorIntervals[userStartCheck][k]+" w/ starting note "+slightErrorStartNotes[userStartCheck][k]+")");	
				}
				else{
					System.out.println("!!! Slight time error found "+ k +" at user singing "+slightErrorUserIndexes[userStartCheck][k]+". User has sang slightly earlier than required (Original inveral is "+slightErrorIntervals[userStartCheck][k]+" w/ starting note "+slightErrorStartNotes[userStartCheck][k]+")");	
				}
			}
		}
		
		if(seriousErrorCount[0]==0){
			System.out.println("!!! No serious time error");
		}
		else{
			System.out.println(seriousErrorCount[0]+ " serious time error found");
			for(int k=1;k<seriousErrorCount[0]+1;k++){
				if(seriousErrorSigns[userStartCheck][k]>0){
					System.out.println("!!! Serious time error found "+ k +" at user singing "+seriousErrorUserIndexes[userStartCheck][k]+". User has sang seriously later than required (Original interval is "+seriousErrorIntervals[userStartCheck][k]+" w/ starting note "+seriousErrorStartNotes[userStartCheck][k]+")");	
				}	
				else{
					System.out.println("!!! Serious time error found "+ k +" at user singing "+seriousErrorUserIndexes[userStartCheck][k]+". User has sang seriously earlier than required (Original interval is "+seriousErrorIntervals[userStartCheck][k]+" w/ starting note "+seriousErrorStartNotes[userStartCheck][k]+")");	
				}
			}
		}

		System.out.println("!!! ---------------End---------------------");
		// Posting with a zero delay runs beginTimer2 on the handler's looper thread after this
		// method returns, not inside it.
		handler.postDelayed(new Runnable(){
			public void run(){
				beginTimer2();
			}
		}, 0L);
	}

}
