package com.alrerio.abrsm8.clap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ScaledActivity;

import app.audio.AudioPlayer;
import app.audio.ClapActionTask;

import com.alrerio.abrsm8.R;

/**
 * Layout state lives in static fields, so every instance and all three marking animations read the
 * same values. markerFlags holds one frame counter per marking, at indices 0 to 2.
 */
public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int staffMargin;
    public static int ballY;
    public static int beatCount;
    public static int pageTopMargin;
    public static int staffLineSpacing;
    public static int panelWidth;
    public static int lineHeight;
    public static int currentStep;
    public static int lineStartPadding;
    public static int lineStartGap;
    public static int baseOffset;
    public static RelativeLayout scoreLayout;
    public static int noteSpacing;
    public static int offsetX;
    public static int offsetY;
    public static final int[][] noteOnsets;
    public static final int[][] frequencyTable;
    public static final int[] noteCounts;
    public static final int[][] beatPositions;
    public static final int[] baseSample;
    public static final int[] frequencySamples;
    public static final int[] barEndIndex;
    public static final int[] endExtraCount;
    public static final int[][] markerOffsets;
    public static final int[] markerFlags;
    public static final int[] frequencies;
    public static final int[] markerStates;
    public static final int[] noteIndices;
    public static final int[] durations;
    public Button questionControl;
    public ImageView staffImage;
    public ImageView actionButton;
    public ImageView questionMarking1;
    public TextView statusText;
    public ImageView clefImage;
    public ImageView questionMarking2;
    public ImageView questionMarking3;
    public TextView titleText;
    public ImageView coverImage;
    public boolean firstQuestionFlag = true;
    public int lastNoteIndex = -1;
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so the posted
     * frame tasks and their view changes run on that thread.
     */
    public final Handler handler = new Handler();

    // 依次显示第一个标记的五帧图片，每50毫秒刷新一次
    public final void showFirstMarking() {
        int backgroundTop = pageTopMargin;
        int lineSpace = lineHeight;
        int[] lineStarts = new int[2];
        int NotelineSpacing = noteSpacing;
        int LineOffsetX = offsetX;
        int LineOffsetY = offsetY;
        int Bal = ballY;
        int BallVelocity = frequencies[0];
        int Direction = markerStates[0];
        int BallPos = noteIndices[0];
        int ballOnCount = durations[0];
        // Only the first frame (counter 1) of the first marking reaches this call, so it runs once
        // per animation run.
        if (markerFlags[0] == 1) {
            techNotPassed("errorWriting.mp3");
        }
        // Counter values 1 to 5 draw frames marking11 to marking15. A run started at 0 spends one
        // 50 ms tick drawing nothing. At 6 nothing is drawn or posted, which ends the chain and
        // leaves the last frame on screen.
        if (markerFlags[0] < 6) {
            int margin = staffMargin;
            int width = panelWidth;
            int halfWidth = (width - margin) / 2;
            int gap = lineStartGap;
            int padding = lineStartPadding;
            int StaffLeftOffset = lineStarts[0] = margin + gap + padding;
            int RightLineOffset = lineStarts[1] = AudioPlayer.computeStart(width, margin, 2, margin, gap, padding);
            int staffWidth = AudioPlayer.computeSpan(width, margin, 2, padding, gap);
            // Integer division drops the remainder, and beatCount must be nonzero or this throws
            // ArithmeticException. Example: staffWidth 610 and beatCount 4 give fingerWidth 152,
            // leaving 8 pixels unused.
            int fingerWidth = staffWidth / beatCount;
            double logValue = AudioPlayer.computeLogValue(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873);
            // The line end is built from whole beats, so it sits on the fingerWidth grid rather
            // than at the full span. With 4 beats of 152 it is 608 past RightLineOffset.
            int LineEnd = beatCount * fingerWidth + RightLineOffset;
            double velocity = BallVelocity;
            int k = ((int) (logValue + velocity) % 10000 + 416) / 832;
            int g = (int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873, velocity) / 10000;
            int yPos;
            int ballX;
            if (Direction == 0) {
                // The vertical offset moves in half line spacings with integer division: 3 steps
                // at spacing 9 give 27 / 2 = 13.
                yPos = markerOffsets[0][55] * staffLineSpacing / 2 + baseOffset + LineOffsetX;
                int ynote = beatPositions[0][BallPos];
                // Positions are in hundredths of a beat across four segments of beatCount * 100
                // each. The first and third segments use lineStarts[0], the second and fourth use
                // lineStarts[1], and the third and fourth drop one row by lineSpace. Anything from
                // beatCount * 400 up is placed at x 0.
                if (ynote >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if (ynote < beatCount * 100) {
                    // With fingerWidth 150, position 250 is 2.5 beats in, so 375 pixels past the
                    // left start.
                    ballX = ynote * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 200) {
                    ballX = AudioPlayer.computeScaled(beatCount, 100, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else if (ynote < beatCount * 300) {
                    ballX = AudioPlayer.computeScaled(beatCount, 200, ynote, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 400) {
                    ballX = AudioPlayer.computeScaled(beatCount, 300, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else {
                    ballX = 0;
                }
            } else {
                yPos = markerOffsets[0][55] * staffLineSpacing / 2 + baseOffset + LineOffsetX;
                int onset = noteOnsets[0][BallPos];
                int sampleBase = baseSample[0];
                int sampleScale = frequencySamples[0];
                double ballOffset = Bal;
                // The row test adds ballOffset, while the negative test and checkmarkIndex below
                // leave it out. Example: a sample difference of 26460 with sampleScale 100 gives
                // position 100 before the offset.
                int bret = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0 + ballOffset);
                if (bret >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                // The cast truncates toward zero, so a position between -1 and 0 becomes 0 and
                // takes the on-staff branch. Only -1 and below count as before the staff.
                if ((int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0) < 0) {
                    // Notes before the first beat are placed left of the staff start at fixed
                    // spacing. With barEndIndex 3 and BallPos 1 the marking lands 3 note spacings
                    // left of StaffLeftOffset.
                    ballX = StaffLeftOffset - (barEndIndex[0] - BallPos + 1) * NotelineSpacing + LineOffsetY;
                } else {
                    int checkmarkIndex = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0);
                    // The segment ranges match the Direction 0 branch but are tested on the value
                    // with ballOffset added.
                    if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 100) {
                        ballX = checkmarkIndex * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 200) {
                        ballX = AudioPlayer.computeScaled(beatCount, 100, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 300) {
                        ballX = AudioPlayer.computeScaled(beatCount, 200, checkmarkIndex, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 400) {
                        ballX = AudioPlayer.computeScaled(beatCount, 300, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else {
                        // Past the fourth segment the marking is counted back from LineEnd. With
                        // 20 notes, BallPos 18 and 1 extra, it lands 1 note spacing left of
                        // LineEnd.
                        ballX = LineEnd - (noteCounts[0] - BallPos - endExtraCount[0]) * NotelineSpacing + LineOffsetY;
                    }
                }
            }
            // 根据markerFlags显示对应的图片
            if (markerFlags[0] != 1) {
                scoreLayout.removeView(questionMarking1);
            }
            if (markerFlags[0] == 1) {
                // The same 45 pixel shift applies to every frame, so all five frames share one
                // anchor.
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking11, 45 + ballX, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            } else if (markerFlags[0] == 2) {
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking12, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            } else if (markerFlags[0] == 3) {
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking13, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            } else if (markerFlags[0] == 4) {
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking14, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            } else if (markerFlags[0] == 5) {
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking15, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            }
            // The increment comes after drawing and before posting, so the next task sees the next
            // frame number. Posting happens only inside this branch, which limits the chain to
            // five drawn frames.
            markerFlags[0]++; // 递增标记计数
            // Each marking reposts with its own task id: 18 here, 19 and 20 for the second and
            // third.
            handler.postDelayed(new ClapActionTask(this, 18), 50L);
        }
    }

    // 依次显示第二个标记的五帧图片，每50毫秒刷新一次
    public final void showSecondMarking() {
        // This follows the same frame sequence as showFirstMarking, using counter markerFlags[1]
        // and view questionMarking2, but without the first-frame call made there.
        int backgroundTop = pageTopMargin;
        int lineSpace = lineHeight;
        int[] lineStarts = new int[2];
        int NotelineSpacing = noteSpacing;
        int LineOffsetX = offsetX;
        int LineOffsetY = offsetY;
        int Bal = ballY;
        int BallVelocity = frequencies[1];
        int Direction = markerStates[1];
        int BallPos = noteIndices[1];
        int ballOnCount = durations[1];
        if (markerFlags[1] < 6) {
            int margin = staffMargin;
            int width = panelWidth;
            int halfWidth = (width - margin) / 2;
            int gap = lineStartGap;
            int padding = lineStartPadding;
            int StaffLeftOffset = margin + gap + padding;
            lineStarts[0] = StaffLeftOffset;
            int RightLineOffset = lineStarts[1] = AudioPlayer.computeStart(width, margin, 2, margin, gap, padding);
            int staffWidth = AudioPlayer.computeSpan(width, margin, 2, padding, gap);
            int fingerWidth = staffWidth / beatCount;
            int LineEnd = beatCount * fingerWidth + RightLineOffset;
            double logValue = AudioPlayer.computeLogValue(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873);
            double velocity = BallVelocity;
            int k = ((int) (logValue + velocity) % 10000 + 416) / 832;
            int g = (int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873, velocity) / 10000;
            int yPos;
            int ballX;
            if (Direction == 0) {
                yPos = markerOffsets[0][55] * staffLineSpacing / 2 + baseOffset + LineOffsetX;
                int ynote = beatPositions[0][BallPos];
                if (ynote >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if (ynote < beatCount * 100) {
                    ballX = ynote * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 200) {
                    ballX = AudioPlayer.computeScaled(beatCount, 100, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else if (ynote < beatCount * 300) {
                    ballX = AudioPlayer.computeScaled(beatCount, 200, ynote, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 400) {
                    ballX = AudioPlayer.computeScaled(beatCount, 300, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else {
                    ballX = 0;
                }
            } else {
                yPos = markerOffsets[0][55] * staffLineSpacing / 2 + baseOffset + LineOffsetX;
                int onset = noteOnsets[0][BallPos];
                int sampleBase = baseSample[0];
                int sampleScale = frequencySamples[0];
                double ballOffset = Bal;
                int bret = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0 + ballOffset);
                if (bret >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if ((int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0) < 0) {
                    ballX = StaffLeftOffset - (barEndIndex[0] - BallPos + 1) * NotelineSpacing + LineOffsetY;
                } else {
                    int checkmarkIndex = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0);
                    if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 100) {
                        ballX = checkmarkIndex * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 200) {
                        ballX = AudioPlayer.computeScaled(beatCount, 100, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 300) {
                        ballX = AudioPlayer.computeScaled(beatCount, 200, checkmarkIndex, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 400) {
                        ballX = AudioPlayer.computeScaled(beatCount, 300, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else {
                        ballX = LineEnd - (noteCounts[0] - BallPos - endExtraCount[0]) * NotelineSpacing + LineOffsetY;
                    }
                }
            }
            // Frame 1 adds without removing, so a view left in questionMarking2 from an earlier
            // run stays in the layout.
            if (markerFlags[1] != 1) {
                scoreLayout.removeView(questionMarking2);
            }
            if (markerFlags[1] == 1) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking11, 45 + ballX, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            } else if (markerFlags[1] == 2) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking12, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            } else if (markerFlags[1] == 3) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking13, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            } else if (markerFlags[1] == 4) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking14, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            } else if (markerFlags[1] == 5) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking15, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            }
            markerFlags[1]++; // 递增标记计数
            // Reposts with task id 19 every 50 ms until the counter passes 5.
            handler.postDelayed(new ClapActionTask(this, 19), 50L);
        }
    }

    // 依次显示第三个标记的五帧图片，每50毫秒刷新一次
    public final void showThirdMarking() {
        // This follows the same frame sequence, using counter markerFlags[2] and view
        // questionMarking3, and also makes no first-frame call.
        int backgroundTop = pageTopMargin;
        int lineSpace = lineHeight;
        int[] lineStarts = new int[2];
        int NotelineSpacing = noteSpacing;
        int LineOffsetX = offsetX;
        int LineOffsetY = offsetY;
        int Bal = ballY;
        int BallVelocity = frequencies[2];
        int Direction = markerStates[2];
        int BallPos = noteIndices[2];
        int ballOnCount = durations[2];
        if (markerFlags[2] < 6) {
            int margin = staffMargin;
            int width = panelWidth;
            int halfWidth = (width - margin) / 2;
            int gap = lineStartGap;
            int padding = lineStartPadding;
            int StaffLeftOffset = margin + gap + padding;
            lineStarts[0] = StaffLeftOffset;
            int RightLineOffset = lineStarts[1] = AudioPlayer.computeStart(width, margin, 2, margin, gap, padding);
            int staffWidth = AudioPlayer.computeSpan(width, margin, 2, padding, gap);
            int fingerWidth = staffWidth / beatCount;
            int LineEnd = beatCount * fingerWidth + RightLineOffset;
            double logValue = AudioPlayer.computeLogValue(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873);
            double velocity = BallVelocity;
            int k = ((int) (logValue + velocity) % 10000 + 416) / 832;
            int g = (int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873, velocity) / 10000;
            int yPos;
            int ballX;
            if (Direction == 0) {
                yPos = markerOffsets[0][55] * staffLineSpacing / 2 + baseOffset + LineOffsetX;
                int ynote = beatPositions[0][BallPos];
                if (ynote >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if (ynote < beatCount * 100) {
                    ballX = ynote * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 200) {
                    ballX = AudioPlayer.computeScaled(beatCount, 100, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else if (ynote < beatCount * 300) {
                    ballX = AudioPlayer.computeScaled(beatCount, 200, ynote, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 400) {
                    ballX = AudioPlayer.computeScaled(beatCount, 300, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else {
                    ballX = 0;
                }
            } else {
                yPos = markerOffsets[0][55] * staffLineSpacing / 2 + baseOffset + LineOffsetX;
                int onset = noteOnsets[0][BallPos];
                int sampleBase = baseSample[0];
                int sampleScale = frequencySamples[0];
                double ballOffset = Bal;
                int bret = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0 + ballOffset);
                if (bret >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if ((int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0) < 0) {
                    ballX = StaffLeftOffset - (barEndIndex[0] - BallPos + 1) * NotelineSpacing + LineOffsetY;
                } else {
                    int checkmarkIndex = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0);
                    if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 100) {
                        ballX = checkmarkIndex * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 200) {
                        ballX = AudioPlayer.computeScaled(beatCount, 100, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 300) {
                        ballX = AudioPlayer.computeScaled(beatCount, 200, checkmarkIndex, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 400) {
                        ballX = AudioPlayer.computeScaled(beatCount, 300, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else {
                        ballX = LineEnd - (noteCounts[0] - BallPos - endExtraCount[0]) * NotelineSpacing + LineOffsetY;
                    }
                }
            }
            // Frame 1 adds without removing, so a view left in questionMarking3 from an earlier
            // run stays in the layout.
            if (markerFlags[2] != 1) {
                scoreLayout.removeView(questionMarking3);
            }
            if (markerFlags[2] == 1) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking11, 45 + ballX, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            } else if (markerFlags[2] == 2) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking12, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            } else if (markerFlags[2] == 3) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking13, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            } else if (markerFlags[2] == 4) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking14, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            } else if (markerFlags[2] == 5) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking15, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            }

            markerFlags[2]++; // 递增标记计数
            // Reposts with task id 20 every 50 ms until the counter passes 5.
            handler.postDelayed(new ClapActionTask(this, 20), 50L);
        }
    }
}
