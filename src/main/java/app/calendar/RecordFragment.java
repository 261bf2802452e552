/*
 * Builds a score record screen. It sums per-question results from the static ExamConstants arrays
 * into four course totals and up to six section totals, then shows them as "earned / max" text.
 * onCreateView drives all of it: it inflates the layout, zeroes the counters, looks up every view
 * and calls sumSectionScores. It then raises the maximums for each unlocked course and labels,
 * sizes, shows or hides rows by ExamConstants.gradeLevel. bandOf turns each rowHeights entry into
 * a course contribution of 0 to 50. Both methods share the counter fields, so sumSectionScores
 * only gives correct totals right after they are reset.
 */
package app.calendar;

import app.ui.AssetLoader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrerio.abrsm8.R;

import app.layout.LayoutListener;


import app.settings.ExamConstants;

import static app.base.ScaledActivity.scale;
import static app.base.ScaledActivity.scaleX;
import static app.base.ScaledActivity.scaleY;
import static app.base.ScaledActivity.setImageViewRelativeMargins;
import static app.base.ScaledActivity.setRelativeTextLayout;
import static app.base.ScaledActivity.setTextTopMargin;
import static app.feature.steps.SequenceUtil.setViewDrawable;

public final class RecordFragment extends Fragment {
    /**
     * Layout inflated in onCreateView. Every view field below is looked up from it, so those
     * fields stay null until that method has run.
     */
    public View rootView;
    /**
     * Denominator of the journey total line. It starts at 15 and grows by 75 for each of the three
     * course gates checked in onCreateView, so it ends at 15, 90, 165 or 240.
     */
    public int journeyMax;
    /**
     * Denominator shown on every section row. It grows in step with journeyMax. The overall
     * section total's denominator is this value times the number of sections counted for the
     * grade.
     */
    public int sectionMax;
    /**
     * Sum of the four course totals, taken after each has been divided by ten in sumSectionScores.
     */
    public int journeyEarned;
    /**
     * Sum of four, five or six section totals, depending on gradeLevel. The count must match the
     * multiplier onCreateView uses for the total's maximum.
     */
    public int sectionEarned;
    /**
     * Each course total is the bandOf sum over one block of question indices (0–2, 3–17, 18–32,
     * 33–47), divided by ten. That gives at most 3 × 50 / 10 = 15 for the first course and 15 × 50
     * / 10 = 75 for the others, matching the "/15" and "/75" labels.
     */
    public int course01Earned;
    public int course02Earned;
    public int course03Earned;
    public int course04Earned;
    /**
     * Section totals. Which ExamConstants array feeds each one depends on gradeLevel; all 48
     * entries are summed and then divided by ten. section05Earned is filled only for grades 6 to
     * 8, and section06Earned only for grade 7.
     */
    public int section01Earned;
    public int section02Earned;
    public int section03Earned;
    public int section04Earned;
    public int section05Earned;
    public int section06Earned;
    /**
     * Pixel top margins computed once in onCreateView and shared by all four course score labels
     * and all four course title labels.
     */
    public int scoreMarginTop;
    public int titleMarginTop;

    /**
     * Row backgrounds of the section table. For grades 6 and up, onCreateView replaces them with
     * list drawables, and the last visible row gets the white variant.
     */
    public ImageView course01Bg;
    public ImageView course01Icon;
    public ImageView course02Bg;
    public ImageView course02Icon;
    public ImageView course03Bg;
    public ImageView course03Icon;
    public ImageView course04Bg;
    public ImageView course04Icon;
    /**
     * Backgrounds of rows 5 and 6. They only receive new drawables for grades where those rows are
     * visible.
     */
    public ImageView course05Bg;
    public ImageView course06Bg;
    /**
     * Stars beside the journey total and the section total. bigStar2 is pushed further over when
     * the section maximum reaches four digits.
     */
    public ImageView bigStar1;
    public ImageView bigStar2;

    /**
     * Section row icons. onCreateView picks a drawable for each row from a grade-specific set, so
     * the same row can mean a different section in different grades.
     */
    public ImageView section01Icon;
    public ImageView section02Icon;
    public ImageView section03Icon;
    public ImageView section04Icon;
    public ImageView section05Icon;
    public ImageView section06Icon;

    /**
     * Total line of the section table. It shows sectionEarned over sectionMax multiplied by the
     * section count.
     */
    public TextView sectionScore;
    public TextView subtitle1;
    public TextView course01Score;
    public TextView course01Title;
    public TextView course02Score;
    public TextView course02Title;
    public TextView course03Score;
    public TextView course03Title;
    public TextView course04Score;
    public TextView course04Title;
    public TextView journeyScore;
    public TextView subtitle2;

    /**
     * Section row score and title labels. Titles come from string resources chosen per grade;
     * scores read "earned / sectionMax".
     */
    public TextView section01Score;
    public TextView section01Title;
    public TextView section02Score;
    public TextView section02Title;
    public TextView section03Score;
    public TextView section03Title;
    public TextView section04Score;
    public TextView section04Title;
    public TextView section05Score;
    public TextView section05Title;
    public TextView section06Score;
    public TextView section06Title;

    /**
     * Per-row stars. All six get the same margins and size, hidden rows included.
     */
    public ImageView section01Star;
    public ImageView section02Star;
    public ImageView section03Star;
    public ImageView section04Star;
    public ImageView section05Star;
    public ImageView section06Star;

    /**
     * Containers of the two total lines. Their top margin and width are set in pixels from the
     * ScaledActivity scale factors.
     */
    public RelativeLayout journeyTotal;
    public RelativeLayout sectionTotal;
    /**
     * Containers of rows 5 and 6. They are kept as fields because their visibility depends on
     * gradeLevel.
     */
    public RelativeLayout section05Parent;
    public RelativeLayout section06Parent;

    /**
     * Scrolling table of section rows. A LayoutListener is attached to its view tree once all text
     * and margins are set.
     */
    public ScrollView sectionTable;

    // Maps a raw score to its band of 0 to 50 points.
    public static int bandOf(int score) {
        // Worked bands: 4 gives 0, 5 and 14 give 10, 15 gives 20, 34 gives 30, 44 gives 40, and 45
        // or anything higher gives 50. A negative score would give 0, but every caller here skips
        // negative entries before calling.
        return score < 5 ? 0 : (score <= 14 ? 10 : (score <= 24 ? 20 : (score <= 34 ? 30 : (score <= 44 ? 40 : 50))));
    }

    // Sums the course and section scores; the section order depends on the grade.
    public final void sumSectionScores() {
        // Adds into the existing counter fields instead of assigning, so they must be zero on
        // entry, as onCreateView ensures. A second call without a reset doubles every total. Each
        // array read here must hold at least 48 entries, because indices 0 to 47 are touched. The
        // locals are reused: i as loop counter and later as scratch, values as an array alias, and
        // difficultyIdx as either an index or a rowHeights value.
        int i;
        int[] values;
        int difficultyIdx;
        // First block: question numbers 1 to 3, which are array indices 0 to 2. They feed the
        // section sums and course01Earned.
        for(i = 1; i <= 3; ++i) {
            // Grades up to 5 use four mappings: questionWeights, difficultyLevels, correctFlags
            // and wrongFlags go to sections 1 to 4 in that order.
            if (ExamConstants.gradeLevel <= 5) {
                // A negative entry marks a question with no result and adds nothing. The same
                // guard protects every array read in all four blocks.
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.wrongFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 6) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.wrongFlags[i - 1];
                }

                if (ExamConstants.skipFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.skipFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 7) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.starRatings[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.starRatings[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.wrongFlags[i - 1];
                }

                if (ExamConstants.skipFlags[i - 1] < 0) {
                    section06Earned = section06Earned + 0;
                } else {
                    section06Earned += ExamConstants.skipFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 8) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    section02Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section03Earned += values[difficultyIdx];
                }

                if (ExamConstants.starRatings[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.starRatings[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.wrongFlags[i - 1];
                }
            }

            // Whatever the grade, each question's rowHeights entry is banded and added to its
            // block's course. For example, entries 12, 30 and -1 give 10 + 30 + 0 = 40, which
            // becomes 4 after the division by ten.
            if (ExamConstants.rowHeights[i - 1] < 0) {
                this.course01Earned += 0;
            } else {
                difficultyIdx = ExamConstants.rowHeights[i - 1];
                this.course01Earned += bandOf(difficultyIdx);
            }
        }

        // Second block: indices 3 to 17, fifteen entries, feed course02Earned. The section
        // branches are the same as in the first block.
        for(i = 4; i <= 18; ++i) {
            if (ExamConstants.gradeLevel <= 5) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.wrongFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 6) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.wrongFlags[i - 1];
                }

                if (ExamConstants.skipFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.skipFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 7) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.starRatings[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.starRatings[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.wrongFlags[i - 1];
                }

                if (ExamConstants.skipFlags[i - 1] < 0) {
                    section06Earned = section06Earned + 0;
                } else {
                    section06Earned += ExamConstants.skipFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 8) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    section02Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section03Earned += values[difficultyIdx];
                }

                if (ExamConstants.starRatings[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.starRatings[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.wrongFlags[i - 1];
                }
            }

            if (ExamConstants.rowHeights[i - 1] < 0) {
                this.course02Earned += 0;
            } else {
                difficultyIdx = ExamConstants.rowHeights[i - 1];
                this.course02Earned += bandOf(difficultyIdx);
            }
        }

        // Third block: indices 18 to 32, fifteen entries, feed course03Earned.
        for(i = 19; i <= 33; ++i) {
            if (ExamConstants.gradeLevel <= 5) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.wrongFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 6) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.wrongFlags[i - 1];
                }

                if (ExamConstants.skipFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.skipFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 7) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.starRatings[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.starRatings[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.wrongFlags[i - 1];
                }

                if (ExamConstants.skipFlags[i - 1] < 0) {
                    section06Earned = section06Earned + 0;
                } else {
                    section06Earned += ExamConstants.skipFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 8) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    section02Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section03Earned += values[difficultyIdx];
                }

                if (ExamConstants.starRatings[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.starRatings[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.wrongFlags[i - 1];
                }
            }

            if (ExamConstants.rowHeights[i - 1] < 0) {
                this.course03Earned += 0;
            } else {
                difficultyIdx = ExamConstants.rowHeights[i - 1];
                this.course03Earned += bandOf(difficultyIdx);
            }
        }

        // Fourth block: indices 33 to 47 feed course04Earned. The highest index used, 47, is what
        // sets the 48-entry minimum for every array.
        for(i = 34; i <= 48; ++i) {
            if (ExamConstants.gradeLevel <= 5) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.wrongFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 6) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.wrongFlags[i - 1];
                }

                if (ExamConstants.skipFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.skipFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 7) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section02Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    section03Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.starRatings[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.starRatings[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.wrongFlags[i - 1];
                }

                if (ExamConstants.skipFlags[i - 1] < 0) {
                    section06Earned = section06Earned + 0;
                } else {
                    section06Earned += ExamConstants.skipFlags[i - 1];
                }
            } else if (ExamConstants.gradeLevel == 8) {
                if (ExamConstants.questionWeights[i - 1] < 0) {
                    this.section01Earned += 0;
                } else {
                    values = ExamConstants.questionWeights;
                    difficultyIdx = i - 1;
                    this.section01Earned += values[difficultyIdx];
                }

                if (ExamConstants.correctFlags[i - 1] < 0) {
                    section02Earned = section02Earned + 0;
                } else {
                    section02Earned += ExamConstants.correctFlags[i - 1];
                }

                if (ExamConstants.difficultyLevels[i - 1] < 0) {
                    section03Earned = section03Earned + 0;
                } else {
                    values = ExamConstants.difficultyLevels;
                    difficultyIdx = i - 1;
                    section03Earned += values[difficultyIdx];
                }

                if (ExamConstants.starRatings[i - 1] < 0) {
                    section04Earned = section04Earned + 0;
                } else {
                    section04Earned += ExamConstants.starRatings[i - 1];
                }

                if (ExamConstants.wrongFlags[i - 1] < 0) {
                    section05Earned = section05Earned + 0;
                } else {
                    section05Earned += ExamConstants.wrongFlags[i - 1];
                }
            }

            if (ExamConstants.rowHeights[i - 1] < 0) {
                this.course04Earned += 0;
            } else {
                difficultyIdx = ExamConstants.rowHeights[i - 1];
                this.course04Earned += bandOf(difficultyIdx);
            }
        }

        // Scores are kept in tenths; scale them back down.
        i = this.course01Earned;
        // Integer division truncates. A course sum of 75 becomes 7, and a section sum of 9 becomes
        // 0, so small partial scores disappear.
        this.course01Earned = i / 10;
        i = this.course02Earned;
        this.course02Earned = i / 10;
        i = this.course03Earned;
        this.course03Earned = i / 10;
        i = this.course04Earned;
        this.course04Earned = i / 10;
        i = this.section01Earned;
        this.section01Earned = i / 10;
        i = section02Earned;
        section02Earned = i / 10;
        i = section03Earned;
        section03Earned = i / 10;
        i = section04Earned;
        section04Earned = i / 10;
        i = section05Earned;
        section05Earned = i / 10;
        i = section06Earned;
        section06Earned = i / 10;
        // Receives the course values after their division, so rounding has already happened course
        // by course before the journey total is formed.
        this.journeyEarned = AssetLoader.sumFour(this.course01Earned, this.course02Earned, this.course03Earned, this.course04Earned);
        // The number of sections summed here must equal the multiplier in onCreateView: four for
        // grades up to 5, five for grades 6 and 8, six otherwise.
        if (ExamConstants.gradeLevel <= 5) {
            this.sectionEarned = AssetLoader.sumFour(this.section01Earned, section02Earned, section03Earned, section04Earned);
        } else if (ExamConstants.gradeLevel != 6 && ExamConstants.gradeLevel != 8) {
            this.sectionEarned = this.section01Earned + section02Earned + section03Earned + section04Earned + section05Earned + section06Earned;
        } else {
            this.sectionEarned = this.section01Earned + section02Earned + section03Earned + section04Earned + section05Earned;
        }

    }

    /**
     * Builds the whole screen in one pass, and the order matters. Counters are zeroed before
     * sumSectionScores adds into them. Views are looked up before any text or drawable is set.
     * journeyMax and sectionMax are final after the three gate checks, which run before any
     * "earned / max" string is built. It returns the inflated root.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing attachToRoot false lets container supply only layout parameters; the fragment
        // framework adds the returned view itself.
        this.rootView = inflater.inflate(R.layout.record_frag, container, false);
        System.out.println("!!! RecordFrag create");
        // Both maximums start at 15, the first course's ceiling, before each unlocked course adds
        // 75.
        this.journeyMax = 15;
        this.journeyEarned = 0;
        this.sectionMax = 15;
        this.sectionEarned = 0;
        // The reset is needed because sumSectionScores only adds. If this fragment instance
        // creates its view again, earlier totals would otherwise still be in the fields and be
        // added onto.
        this.course01Earned = 0;
        this.course02Earned = 0;
        this.course03Earned = 0;
        this.course04Earned = 0;
        this.section01Earned = 0;
        section02Earned = 0;
        section03Earned = 0;
        section04Earned = 0;
        section05Earned = 0;
        section06Earned = 0;
        this.subtitle1 = this.rootView.findViewById(R.id.record_subtitle_1);
        this.course01Icon = this.rootView.findViewById(R.id.course_01);
        this.course01Score = this.rootView.findViewById(R.id.course_01_score);
        this.course01Title = this.rootView.findViewById(R.id.course_01_title);
        this.course02Icon = this.rootView.findViewById(R.id.course_02);
        this.course02Score = this.rootView.findViewById(R.id.course_02_score);
        this.course02Title = this.rootView.findViewById(R.id.course_02_title);
        this.course03Icon = this.rootView.findViewById(R.id.course_03);
        this.course03Score = this.rootView.findViewById(R.id.course_03_score);
        this.course03Title = this.rootView.findViewById(R.id.course_03_title);
        this.course04Icon = this.rootView.findViewById(R.id.course_04);
        this.course04Score = this.rootView.findViewById(R.id.course_04_score);
        this.course04Title = this.rootView.findViewById(R.id.course_04_title);
        this.journeyTotal = this.rootView.findViewById(R.id.journey_total);
        this.bigStar1 = this.rootView.findViewById(R.id.big_star_1);
        this.journeyScore = this.rootView.findViewById(R.id.journey_score);
        // The first four section containers are only looked up as locals. Rows 5 and 6 use fields
        // because their visibility is changed below.
        RelativeLayout section01Parent = this.rootView.findViewById(R.id.s01_parent);
        RelativeLayout section02Parent = this.rootView.findViewById(R.id.s02_parent);
        RelativeLayout section03Parent = this.rootView.findViewById(R.id.s03_parent);
        RelativeLayout section04Parent = this.rootView.findViewById(R.id.s04_parent);
        this.section05Parent = this.rootView.findViewById(R.id.s05_parent);
        this.section06Parent = this.rootView.findViewById(R.id.s06_parent);
        this.sectionTable = this.rootView.findViewById(R.id.section_table);
        this.subtitle2 = this.rootView.findViewById(R.id.record_subtitle_2);
        this.course01Bg = this.rootView.findViewById(R.id.course01_bg);
        this.section01Icon = this.rootView.findViewById(R.id.section_01);
        this.section01Score = this.rootView.findViewById(R.id.section_01_score);
        this.section01Title = this.rootView.findViewById(R.id.section_01_title);
        this.section01Star = this.rootView.findViewById(R.id.section_01_star);
        this.course02Bg = this.rootView.findViewById(R.id.course02_bg);
        this.section02Icon = this.rootView.findViewById(R.id.section_02);
        this.section02Score = this.rootView.findViewById(R.id.section_02_score);
        this.section02Title = this.rootView.findViewById(R.id.section_02_title);
        this.section02Star = this.rootView.findViewById(R.id.section_02_star);
        this.course03Bg = this.rootView.findViewById(R.id.course03_bg);
        this.section03Icon = this.rootView.findViewById(R.id.section_03);
        this.section03Score = this.rootView.findViewById(R.id.section_03_score);
        this.section03Title = this.rootView.findViewById(R.id.section_03_title);
        this.section03Star = this.rootView.findViewById(R.id.section_03_star);
        this.course04Bg = this.rootView.findViewById(R.id.course04_bg);
        this.section04Icon = this.rootView.findViewById(R.id.section_04);
        this.section04Score = this.rootView.findViewById(R.id.section_04_score);
        this.section04Title = this.rootView.findViewById(R.id.section_04_title);
        this.sectionTotal = this.rootView.findViewById(R.id.section_total);
        this.section04Star = this.rootView.findViewById(R.id.section_04_star);
        this.course05Bg = this.rootView.findViewById(R.id.course05_bg);
        this.section05Icon = this.rootView.findViewById(R.id.section_05);
        this.section05Score = this.rootView.findViewById(R.id.section_05_score);
        this.section05Title = this.rootView.findViewById(R.id.section_05_title);
        this.sectionTotal = this.rootView.findViewById(R.id.section_total);
        this.section05Star = this.rootView.findViewById(R.id.section_05_star);
        this.course06Bg = this.rootView.findViewById(R.id.course06_bg);
        this.section06Icon = this.rootView.findViewById(R.id.section_06);
        this.section06Score = this.rootView.findViewById(R.id.section_06_score);
        this.section06Title = this.rootView.findViewById(R.id.section_06_title);
        this.sectionTotal = this.rootView.findViewById(R.id.section_total);
        this.section06Star = this.rootView.findViewById(R.id.section_06_star);
        this.bigStar2 = this.rootView.findViewById(R.id.big_star_2);
        this.sectionScore = this.rootView.findViewById(R.id.section_score);
        // Runs after the counter reset and before any score text is set, so every label below
        // reads final totals.
        this.sumSectionScores();
        // Gate for the second course. It is true when isStarted is set, or when it is not set and
        // the current time is before this grade's entry in loopStartTimes. gradeLevel is used as a
        // 1-based index here, so it must be at least 1. A passing gate switches the course icon to
        // its "on" drawable and adds 75 to both maximums.
        if (ExamConstants.isStarted || !ExamConstants.isStarted && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            setViewDrawable(this, R.drawable.ic_record_begninner_on, this.course02Icon);
            this.journeyMax += 75;
            this.sectionMax += 75;
        }

        // The third and fourth course gates, isFinished and isCorrectionMode, are independent of
        // each other and of the first gate, so any subset can pass. For example, two passing gates
        // give 15 + 75 + 75 = 165.
        if (ExamConstants.isFinished) {
            setViewDrawable(this, R.drawable.ic_record_intermediate_on, this.course03Icon);
            this.journeyMax += 75;
            this.sectionMax += 75;
        }

        if (ExamConstants.isCorrectionMode) {
            setViewDrawable(this, R.drawable.ic_record_advance_on, this.course04Icon);
            this.journeyMax += 75;
            this.sectionMax += 75;
        }

        // All four course icons get identical margins and size through the shared scaling helper,
        // so they line up in a row.
        setImageViewRelativeMargins(this.course01Icon, 150, 7, 7, 0, 222, 252);
        setImageViewRelativeMargins(this.course02Icon, 150, 7, 7, 0, 222, 252);
        setImageViewRelativeMargins(this.course03Icon, 150, 7, 7, 0, 222, 252);
        setImageViewRelativeMargins(this.course04Icon, 150, 7, 7, 0, 222, 252);
        // Computed in pixels from the static scale factors. With scaleY = 1 and scale = 1, the
        // score top is 150 + 135 = 285, and the title top is 150 + 194.4, truncated to 344.
        int scoreTop = (int)(150.0F * scaleY + (float)270 * scale * 0.5D);
        this.scoreMarginTop = scoreTop;
        this.titleMarginTop = (int)(150.0F * scaleY + (float)270 * scale * 0.72D);
        setTextTopMargin(this.course01Score, 42, scoreTop);
        setTextTopMargin(this.course01Title, 27, this.titleMarginTop);
        // Course labels show the fixed ceilings 15 and 75 whether or not the course is unlocked.
        // journeyMax only affects the total line.
        this.course01Title.setText(getString(R.string.free_course));
        this.course01Score.setText(this.course01Earned + "/" + 15);
        setTextTopMargin(this.course02Score, 42, this.scoreMarginTop);
        setTextTopMargin(this.course02Title, 27, this.titleMarginTop);
        this.course02Title.setText(getString(R.string.beginner_course));
        this.course02Score.setText(this.course02Earned + "/" + 75);
        setTextTopMargin(this.course03Score, 42, this.scoreMarginTop);
        setTextTopMargin(this.course03Title, 27, this.titleMarginTop);
        this.course03Title.setText(getString(R.string.intermediate_course));
        this.course03Score.setText(this.course03Earned + "/" + 75);
        setTextTopMargin(this.course04Score, 42, this.scoreMarginTop);
        setTextTopMargin(this.course04Title, 27, this.titleMarginTop);
        this.course04Title.setText(getString(R.string.advance_course));
        this.course04Score.setText(this.course04Earned + "/" + 75);
        // The cast needs journeyTotal's parent to be a RelativeLayout; with any other parent,
        // getLayoutParams returns a different type and the cast throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.journeyTotal.getLayoutParams();
        params.topMargin = (int)((float)33 * scaleY);
        params.width = (int)((float)924 * scaleX);
        this.journeyTotal.setLayoutParams(params);
        setRelativeTextLayout(this.subtitle1, 48, 0, 0, 0, 0);
        this.subtitle1.setText(getString(R.string.record_subtitle_1));
        setImageViewRelativeMargins(this.bigStar1, 0, 0, 237, 0, 78, 78);
        setRelativeTextLayout(this.journeyScore, 48, 0, 0, 12, 0);
        // For example, journeyEarned 42 with two gates passed reads "42 / 165".
        String text = this.journeyEarned + " / " + this.journeyMax;
        this.journeyScore.setText(text);
        // Same cast requirement as for journeyTotal: sectionTable must sit inside a
        // RelativeLayout.
        params = (RelativeLayout.LayoutParams)this.sectionTable.getLayoutParams();
        params.topMargin = (int)((float)189 * scaleY);
        this.sectionTable.setLayoutParams(params);
        this.sectionTable.getLayoutParams().width = (int)((float)924 * scale);
        // Grades up to 5 show four sections, grades 6 and 8 five, grade 7 six.
        TextView lastTitle;
        // Value 8 is View.GONE, so rows 5 and 6 are removed from layout and take no space. Grades
        // up to 3 and grades 4 to 5 differ only in the icons and titles of the four rows.
        if (ExamConstants.gradeLevel <= 3) {
            this.section05Parent.setVisibility(8);
            this.section06Parent.setVisibility(8);
            setViewDrawable(this, R.drawable.ic_record_clap, this.section01Icon);
            setViewDrawable(this, R.drawable.ic_record_echo, this.section02Icon);
            setViewDrawable(this, R.drawable.ic_record_change, this.section03Icon);
            setViewDrawable(this, R.drawable.ic_record_feature, this.section04Icon);
            this.section01Title.setText(getString(R.string.clap_time_section));
            this.section02Title.setText(getString(R.string.echo_section));
            this.section03Title.setText(getString(R.string.change_section));
            lastTitle = this.section04Title;
            text = getString(R.string.feature_section);
            lastTitle.setText(text);
        } else if (ExamConstants.gradeLevel <= 5) {
            this.section05Parent.setVisibility(8);
            this.section06Parent.setVisibility(8);
            setViewDrawable(this, R.drawable.ic_record_sing, this.section01Icon);
            setViewDrawable(this, R.drawable.ic_record_note, this.section02Icon);
            setViewDrawable(this, R.drawable.ic_record_feature, this.section03Icon);
            setViewDrawable(this, R.drawable.ic_record_clap, this.section04Icon);
            this.section01Title.setText(getString(R.string.sing_section));
            this.section02Title.setText(getString(R.string.note_section));
            this.section03Title.setText(getString(R.string.feature_section));
            lastTitle = this.section04Title;
            text = getString(R.string.clap_rhythm_section);
            lastTitle.setText(text);
        } else if (ExamConstants.gradeLevel == 6) {
            // Grade 6 hides only row 6 and labels five rows to match the five sums filled for it
            // in sumSectionScores.
            this.section06Parent.setVisibility(8);
            setViewDrawable(this, R.drawable.ic_record_sing, this.section01Icon);
            setViewDrawable(this, R.drawable.ic_record_score, this.section02Icon);
            setViewDrawable(this, R.drawable.ic_record_cadence, this.section03Icon);
            setViewDrawable(this, R.drawable.ic_record_feature, this.section04Icon);
            setViewDrawable(this, R.drawable.ic_record_clap, this.section05Icon);
            this.section01Title.setText(getString(R.string.sing_section));
            this.section02Title.setText(getString(R.string.score_section));
            this.section03Title.setText(getString(R.string.cadence_section));
            this.section04Title.setText(getString(R.string.feature_section));
            this.section05Title.setText(getString(R.string.clap_rhythm_section));
        } else if (ExamConstants.gradeLevel == 7) {
            setViewDrawable(this, R.drawable.ic_record_sing, this.section01Icon);
            setViewDrawable(this, R.drawable.ic_record_score, this.section02Icon);
            setViewDrawable(this, R.drawable.ic_record_cadence, this.section03Icon);
            setViewDrawable(this, R.drawable.ic_record_modulation, this.section04Icon);
            setViewDrawable(this, R.drawable.ic_record_feature, this.section05Icon);
            setViewDrawable(this, R.drawable.ic_record_clap, this.section06Icon);
            this.section01Title.setText(getString(R.string.sing_section));
            this.section02Title.setText(getString(R.string.score_section));
            this.section03Title.setText(getString(R.string.cadence_section));
            this.section04Title.setText(getString(R.string.modulation_section));
            this.section05Title.setText(getString(R.string.feature_section));
            lastTitle = this.section06Title;
            text = getString(R.string.clap_rhythm_section);
            lastTitle.setText(text);
        } else {
            this.section06Parent.setVisibility(8);
            setViewDrawable(this, R.drawable.ic_record_sing, this.section01Icon);
            setViewDrawable(this, R.drawable.ic_record_cadence, this.section02Icon);
            setViewDrawable(this, R.drawable.ic_record_score, this.section03Icon);
            setViewDrawable(this, R.drawable.ic_record_modulation, this.section04Icon);
            setViewDrawable(this, R.drawable.ic_record_feature, this.section05Icon);
            this.section01Title.setText(getString(R.string.sing_section));
            this.section02Title.setText(getString(R.string.cadence_section));
            this.section03Title.setText(getString(R.string.score_section));
            this.section04Title.setText(getString(R.string.modulation_section));
            lastTitle = this.section05Title;
            text = getString(R.string.feature_section);
            lastTitle.setText(text);
        }

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels: 48 × scale for scores and
        // 42 × scale for titles. Each row, hidden rows 5 and 6 included, gets the same
        // denominator, sectionMax.
        this.section01Score.setTextSize(0, 48.0F * scale);
        this.section01Title.setTextSize(0, 42.0F * scale);
        // For example, section01Earned 12 with sectionMax 90 reads "12 / 90".
        StringBuilder scoreText = (new StringBuilder()).append(this.section01Earned).append(" / ");
        int maxScore = this.sectionMax;
        text = scoreText.append(maxScore).toString();
        this.section01Score.setText(text);
        this.section02Score.setTextSize(0, 48.0F * scale);
        this.section02Title.setTextSize(0, 42.0F * scale);
        scoreText = (new StringBuilder()).append(section02Earned).append(" / ");
        maxScore = this.sectionMax;
        text = scoreText.append(maxScore).toString();
        this.section02Score.setText(text);
        this.section03Score.setTextSize(0, 48.0F * scale);
        this.section03Title.setTextSize(0, 42.0F * scale);
        scoreText = (new StringBuilder()).append(section03Earned).append(" / ");
        maxScore = this.sectionMax;
        text = scoreText.append(maxScore).toString();
        this.section03Score.setText(text);
        this.section04Score.setTextSize(0, 48.0F * scale);
        this.section04Title.setTextSize(0, 42.0F * scale);
        scoreText = (new StringBuilder()).append(section04Earned).append(" / ");
        maxScore = this.sectionMax;
        text = scoreText.append(maxScore).toString();
        this.section04Score.setText(text);
        this.section05Score.setTextSize(0, 48.0F * scale);
        this.section05Title.setTextSize(0, 42.0F * scale);
        scoreText = (new StringBuilder()).append(section05Earned).append(" / ");
        maxScore = this.sectionMax;
        text = scoreText.append(maxScore).toString();
        this.section05Score.setText(text);
        this.section06Score.setTextSize(0, 48.0F * scale);
        this.section06Title.setTextSize(0, 42.0F * scale);
        scoreText = (new StringBuilder()).append(section06Earned).append(" / ");
        maxScore = this.sectionMax;
        text = scoreText.append(maxScore).toString();
        this.section06Score.setText(text);
        // Same RelativeLayout cast requirement as the other total line.
        RelativeLayout.LayoutParams totalParams = (RelativeLayout.LayoutParams) this.sectionTotal.getLayoutParams();
        totalParams.topMargin = (int)(scaleY * 78.0F);
        totalParams.width = (int)((float)924 * scaleX);
        this.sectionTotal.setLayoutParams(totalParams);
        setRelativeTextLayout(this.subtitle2, 48, 0, 0, 0, 0);
        this.subtitle2.setText(getString(R.string.record_subtitle_2));
        setImageViewRelativeMargins(this.bigStar2, 0, 0, 237, 0, 78, 78);
        setRelativeTextLayout(this.sectionScore, 48, 0, 0, 12, 0);
        // The total's maximum is sectionMax times the section count that sumSectionScores added
        // into sectionEarned. For example, grade 7 with all three gates passed gives 240 × 6 =
        // 1440.
        if (ExamConstants.gradeLevel <= 5) {
            maxScore = this.sectionMax * 4;
        } else {
            maxScore = ExamConstants.gradeLevel != 6 && ExamConstants.gradeLevel != 8 ? this.sectionMax * 6 : this.sectionMax * 5;
        }

        String totalText = this.sectionEarned + " / " + maxScore;
        // Four-digit totals need the star moved further right.
        if (maxScore >= 1000) {
            setImageViewRelativeMargins(this.bigStar2, 0, 0, 300, 0, 78, 78);
        }

        this.sectionScore.setText(totalText);
        // Registered after all text and margins are set. A global layout listener is called on
        // each layout pass of the table's view tree.
        this.sectionTable.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(4, this));

        ImageView whiteBg;
        // For grades 6 and up, row 4 gets the list background and the last visible row gets the
        // white variant: row 5 for grades 6 and 8, row 6 otherwise. Grades up to 5 keep the
        // layout's own backgrounds.
        if (ExamConstants.gradeLevel >= 6) {
            this.course04Bg.setImageResource(R.drawable.setting_listview);
            // For grade 7 and grades above 8, row 5 also gets the plain list drawable, and the
            // white one moves to row 6.
            if (ExamConstants.gradeLevel != 6 && ExamConstants.gradeLevel != 8) {
                this.course04Bg.setImageResource(R.drawable.setting_listview);
                this.course05Bg.setImageResource(R.drawable.setting_listview);
                whiteBg = this.course06Bg;
            } else {
                whiteBg = this.course05Bg;
            }

            whiteBg.setImageResource(R.drawable.setting_listview_white);
        }

        // Icons, titles, stars and scores of all six rows get identical sizing, hidden rows
        // included, so every visible row lines up however many are shown.
        setImageViewRelativeMargins(this.section01Icon, 0, 15, 0, 0, 108, 108);
        setImageViewRelativeMargins(this.section02Icon, 0, 15, 0, 0, 108, 108);
        setImageViewRelativeMargins(this.section03Icon, 0, 15, 0, 0, 108, 108);
        setImageViewRelativeMargins(this.section04Icon, 0, 15, 0, 0, 108, 108);
        setImageViewRelativeMargins(this.section05Icon, 0, 15, 0, 0, 108, 108);
        setImageViewRelativeMargins(this.section06Icon, 0, 15, 0, 0, 108, 108);
        setRelativeTextLayout(this.section01Title, 42, 0, 39, 0, 0);
        setRelativeTextLayout(this.section02Title, 42, 0, 39, 0, 0);
        setRelativeTextLayout(this.section03Title, 42, 0, 39, 0, 0);
        setRelativeTextLayout(this.section04Title, 42, 0, 39, 0, 0);
        setRelativeTextLayout(this.section05Title, 42, 0, 39, 0, 0);
        setRelativeTextLayout(this.section06Title, 42, 0, 39, 0, 0);
        setImageViewRelativeMargins(this.section01Star, 0, 0, 237, 0, 78, 78);
        setImageViewRelativeMargins(this.section02Star, 0, 0, 237, 0, 78, 78);
        setImageViewRelativeMargins(this.section03Star, 0, 0, 237, 0, 78, 78);
        setImageViewRelativeMargins(this.section04Star, 0, 0, 237, 0, 78, 78);
        setImageViewRelativeMargins(this.section05Star, 0, 0, 237, 0, 78, 78);
        setImageViewRelativeMargins(this.section06Star, 0, 0, 237, 0, 78, 78);
        // Score labels are laid out last. Their text was already set above, so only position and
        // size change here.
        setRelativeTextLayout(this.section01Score, 48, 0, 0, 15, 0);
        setRelativeTextLayout(this.section02Score, 48, 0, 0, 15, 0);
        setRelativeTextLayout(this.section03Score, 48, 0, 0, 15, 0);
        setRelativeTextLayout(this.section04Score, 48, 0, 0, 15, 0);
        setRelativeTextLayout(this.section05Score, 48, 0, 0, 15, 0);
        setRelativeTextLayout(this.section06Score, 48, 0, 0, 15, 0);
        return this.rootView;
    }
}
