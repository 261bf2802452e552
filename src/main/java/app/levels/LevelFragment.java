/*
 * Builds one page of numbered question tiles, each showing zero to five lit stars and, on three of
 * the four pages, possibly a lock overlay. onCreateView reads the page number from the fragment
 * arguments, inflates the matching layout into rootView, and calls setupLevels, which runs the
 * builder for that page. Each builder writes its found rows and buttons into a fixed slice of the
 * static arrays ExamConstants.questionRowLayouts and ExamConstants.answerButtons: slots 0–2, 3–17,
 * 18–32 or 33–47. For each row it picks a score from an ExamConstants array, chosen by
 * isTutorialShown, gradeLevel and apiKey, and turns that score into a star count. The builders
 * share the rowHeight, starView and activity fields, and they depend on onCreateView having
 * assigned rootView first.
 */
package app.levels;

import fonts.FontLoader;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;
import app.settings.ExamConstants;

/**
 * A page in a pager of exam levels; each instance draws one fixed group of question tiles and
 * writes its views into shared static arrays.
 */
public final class LevelFragment extends Fragment {
    /**
     * 0 selects the advance page, 1 the beginner page, 2 the intermediate page, and any other
     * value the trial page; onCreateView reloads it from the arguments before using it.
     */
    public int pageIndex;
    /**
     * Assigned in onCreateView just before setupLevels runs; every builder looks its rows and
     * buttons up through findViewById on this view.
     */
    public View rootView;
    /**
     * Reassigned from getActivity() at the start of each builder and used as the Context for new
     * TextViews, star and lock images, and font loading.
     */
    public FragmentActivity activity;
    /**
     * Holds only the star image made most recently, because every pass of every star loop
     * overwrites it.
     */
    public ImageView starView;

    // score of the current level, then turned into its star count
    public int rowHeight;

    /** The fragment manager re-creates the page with this after a rotation or a restore. */
    public LevelFragment() {
    }

    /**
     * pageIndex is fixed for the life of the fragment and selects both the layout and the row
     * slice.
     * It is kept in the arguments as well, so that a re-created fragment shows the same page.
     */
    public LevelFragment(int pageIndex) {
        // The field is set here as well as in the arguments, but onCreateView overwrites it from
        // the arguments in any case, so the Bundle is the value that counts.
        this.pageIndex = pageIndex;
        // The key "pageIndex" has to match the key read back in onCreateView, or a re-created page
        // gets Bundle.getInt's default of 0 and shows the advance layout.
        Bundle arguments = new Bundle();
        arguments.putInt("pageIndex", pageIndex);
        setArguments(arguments);
    }

    /**
     * Inflates the layout for this page and fills it before returning it. requireArguments throws
     * IllegalStateException when no arguments were set, so the fragment must have been created
     * through the int constructor or given arguments some other way.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value is read from the arguments and not from the field, because a fragment rebuilt
        // through the no-argument constructor starts with pageIndex 0.
        pageIndex = requireArguments().getInt("pageIndex");
        // Each case inflates with attachToRoot false, because the fragment manager attaches the
        // returned view itself; for example, pageIndex 3 or -1 falls to the default and inflates
        // trial_frag.
        switch (pageIndex){
            case 0:
                // Index 0 is the advance page even though its tiles use the highest slots (33–47)
                // of the shared arrays.
                rootView = inflater.inflate(R.layout.advance_frag, container, false);
                setupLevels();
                break;
            case 1:
                rootView = inflater.inflate(R.layout.beginner_frag, container, false);
                setupLevels();
                break;
            case 2:
                rootView = inflater.inflate(R.layout.intermediate_frag, container, false);
                setupLevels();
                break;
            default:
                // Every index outside 0–2 ends up here, so the trial layout is the fallback for
                // unexpected values.
                rootView = inflater.inflate(R.layout.trial_frag, container, false);
                setupLevels();
                break;
        }
        // The view returned here is the same one the builders just filled, so stars and labels are
        // in place before the first layout pass.
        return rootView;
    }

    /**
     * Routes to a builder with the same index-to-page mapping as onCreateView, so the ids looked
     * up (t1–t48, tb1–tb48) exist in the layout just inflated. It must run only after rootView is
     * assigned, since every builder dereferences it at once.
     */
    public final void setupLevels() {
        // Labels run 1–3 on the trial page, 1–15 on beginner, 16–30 on intermediate and 31–45 on
        // advance, taken from the slot index each builder uses.
        switch (pageIndex){
            case 0:
                setupAdvLevels();
                break;
            case 1:
                setupBeginnerLevels();
                break;
            case 2:
                setupIntLevels();
                break;
            default:
                setupTrialLevels();
                break;
        }
    }

    /**
     * Fills slots 0–2 of the shared arrays from the trial layout and draws the label and stars for
     * each of those three rows; this page never adds a lock overlay.
     */
    private void setupTrialLevels() {
        // During onCreateView the fragment is attached, so getActivity() returns the host activity
        // used as the Context below.
        activity = getActivity();

        // init question layouts
        RelativeLayout[] questionRowLayouts = ExamConstants.questionRowLayouts;
        // These writes replace whatever the static arrays held in slots 0–2, so anything reading
        // those slots afterwards sees the views of the page built most recently.
        questionRowLayouts[0] = (RelativeLayout) this.rootView.findViewById(R.id.t1);
        questionRowLayouts[1] = (RelativeLayout) this.rootView.findViewById(R.id.t2);
        questionRowLayouts[2] = (RelativeLayout) this.rootView.findViewById(R.id.t3);

        // init answer buttons
        Button[] answerButtons = ExamConstants.answerButtons;
        // A findViewById that finds no match returns null, and the loop below would then fail on
        // getLayoutParams, so trial_frag must contain tb1–tb3 and t1–t3.
        answerButtons[0] = (Button) this.rootView.findViewById(R.id.tb1);
        answerButtons[1] = (Button) this.rootView.findViewById(R.id.tb2);
        answerButtons[2] = (Button) this.rootView.findViewById(R.id.tb3);

        // Three passes, i = 0, 1, 2, each giving one row its number label, its score and its five
        // stars.
        for (int i = 0; i < 3; ++i){
            // display number at the top
            String value = Integer.toString(i + 1);
            // Sizes are given in design units times ScaledActivity.scale and truncated to whole
            // pixels; with a scale of 1.5, for example, 170 × 1.5 = 255 px per side.
            answerButtons[i].getLayoutParams().width = (int) (170f * ScaledActivity.scale);
            answerButtons[i].getLayoutParams().height = (int) (170f * ScaledActivity.scale);
            answerButtons[i].setText(value);
            // The button keeps the number as its text but shrinks it to size zero, so only the
            // separate label added below is visible.
            answerButtons[i].setTextSize(0);
            // The typeface is loaded again on each pass of the loop and applied only to the
            // overlay label.
            Typeface typeface = FontLoader.loadTypeface(activity);
            final TextView textViewTitle = new TextView(activity);
            textViewTitle.setText(value);
            // The color resource is read back as its string form and parsed, so that string has to
            // be in a format Color.parseColor accepts, or it throws IllegalArgumentException.
            textViewTitle.setTextColor(Color.parseColor(getResources().getString(R.color.grey_4_color)));
            // COMPLEX_UNIT_PX means the size is taken as raw pixels that are already scaled; at a
            // scale of 1.5 this gives 57 × 1.5 = 85.5 px.
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 57f * ScaledActivity.scale);
            textViewTitle.setTypeface(typeface);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The label sits a quarter of the tile height down from the top; at a scale of 1.5
            // this is (int)(255 × 0.25) = 63 px.
            lp.topMargin = (int)((170f * ScaledActivity.scale) * 0.25);
            // 14 is the value of RelativeLayout.CENTER_HORIZONTAL, the constant the other builders
            // pass by name, so the label is centered across the row.
            lp.addRule(14);
            textViewTitle.setLayoutParams(lp);
            // Children of a RelativeLayout draw in the order they are added, so the label lies
            // beneath the stars added after it.
            questionRowLayouts[i].addView(textViewTitle);

            // the score list depends on the grade and the selected category
            if (ExamConstants.isTutorialShown){
                // Grade bands: ≤3 uses basicListenTags, 4–5 sightReadTags, 6 pieceTagsGrade5, 7
                // pieceTagsGrade6, and anything above goes to the else branch; zero or a negative
                // grade also lands in the first band. If apiKey matches none of the band's tags,
                // rowHeight keeps the value it already held. After the first row that is the
                // previous row's star count, which the division by 10 then reduces, for example 4
                // / 10 = 0.
                if (ExamConstants.gradeLevel <= 3) {
                    // apiKey is the receiver of equals, so it must be non-null whenever
                    // isTutorialShown is true, or this line throws NullPointerException.
                    if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[0])){
                        rowHeight = ExamConstants.questionWeights[i];
                        // Prints the chosen score to standard output with a marker; markers 9–12
                        // identify the listening band and 13–16 the sight-reading band, and the
                        // piece bands print nothing.
                        System.out.println ("!!! 9: " + rowHeight);
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[1])){
                        rowHeight = ExamConstants.difficultyLevels[i];
                        System.out.println ("!!! 10: " + rowHeight);
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                        System.out.println ("!!! 11: " + rowHeight);
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                        System.out.println ("!!! 12: " + rowHeight);
                    }
                }
                else if (ExamConstants.gradeLevel <= 5) {
                    if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[0])){
                        rowHeight = ExamConstants.questionWeights[i];
                        System.out.println ("!!! 13: " + rowHeight);
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[1])){
                        rowHeight = ExamConstants.difficultyLevels[i];
                        System.out.println ("!!! 14: " + rowHeight);
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                        System.out.println ("!!! 15: " + rowHeight);
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                        System.out.println ("!!! 16: " + rowHeight);
                    }
                }
                else if (ExamConstants.gradeLevel == 6) {
                    // This band checks five tags, and index 4 is the only one that reads
                    // skipFlags.
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[0])){
                        rowHeight = ExamConstants.questionWeights[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[4])) {
                        rowHeight = ExamConstants.skipFlags[i];
                    }
                }
                else if (ExamConstants.gradeLevel == 7) {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[0])){
                        rowHeight = ExamConstants.questionWeights[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[3])) {
                        // In the grade 7 band, index 3 reads starRatings, placed between
                        // correctFlags and wrongFlags.
                        rowHeight = ExamConstants.starRatings[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[4])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[5])) {
                        rowHeight = ExamConstants.skipFlags[i];
                    }
                }
                else {
                    // Grades above 7 use pieceTagsGrade4. Like the grade 7 band, this band can
                    // read starRatings, but it has no skipFlags branch.
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[0])){
                        rowHeight = ExamConstants.questionWeights[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[1])) {
                        // In this band index 1 reads correctFlags and index 2 reads
                        // difficultyLevels, the reverse of their positions in every other band.
                        rowHeight = ExamConstants.correctFlags[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[2])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[3])) {
                        rowHeight = ExamConstants.starRatings[i];
                    }
                    else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[4])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    }
                }
            } else {
                // With the tutorial flag off, the score comes from rowHeights at the same index as
                // the tile, whatever the grade or apiKey.
                rowHeight = ExamConstants.rowHeights[i];
            }

            // turn the score into a star count
            if (ExamConstants.isTutorialShown){
                // Integer division by 10 truncates: 0–9 gives 0 stars, 37 gives 3, and 50 gives 5.
                // A value of 60 gives 6, yet still lights only five stars, because the loop draws
                // five. Negative scores, for example -15 / 10 = -1, light none.
                rowHeight = rowHeight / 10;
            } else {
                // Buckets of ten centred on multiples of ten: below 5 gives 0, 5–14 gives 1, 15–24
                // gives 2, 25–34 gives 3, 35–44 gives 4, and 45 or more gives 5; for example, a
                // score of 30 gives 3 stars.
                rowHeight = rowHeight < 5 ? 0 : rowHeight <= 14 ? 1 : rowHeight <= 24 ? 2 : rowHeight <= 34 ? 3 : rowHeight <= 44 ? 4 : 5;
            }
            // Always draws five stars and lights the first rowHeight of them; with rowHeight 3,
            // stars j = 0, 1, 2 use ic_small_star_on and j = 3, 4 use ic_small_star.
            for (int j = 0; j < 5; ++j){
                // The horizontal argument steps by 31 per star, giving 20, 51, 82, 113 and 144 for
                // j = 0 to 4, all at the same vertical value of 122.
                starView = ScaledActivity.createScaledImageView(activity, j < rowHeight ? R.drawable.ic_small_star_on : R.drawable.ic_small_star, j * 31 + 20, 122, 30, 30);
                questionRowLayouts[i].addView(starView);
            }
        }
    }



    /**
     * Fills slots 3–17 of the shared arrays from the beginner layout and draws label, stars and,
     * depending on the start state and time, a lock on each of those fifteen rows.
     */
    private void setupBeginnerLevels() {
        activity = getActivity();

        // init question layouts
        RelativeLayout[] questionRowLayouts = ExamConstants.questionRowLayouts;
        // Slots 3–17 map to ids t4–t18, one above the slot index, because slots 0–2 belong to the
        // trial page.
        questionRowLayouts[3] = (RelativeLayout) this.rootView.findViewById(R.id.t4);
        questionRowLayouts[4] = (RelativeLayout) this.rootView.findViewById(R.id.t5);
        questionRowLayouts[5] = (RelativeLayout) this.rootView.findViewById(R.id.t6);
        questionRowLayouts[6] = (RelativeLayout) this.rootView.findViewById(R.id.t7);
        questionRowLayouts[7] = (RelativeLayout) this.rootView.findViewById(R.id.t8);
        questionRowLayouts[8] = (RelativeLayout) this.rootView.findViewById(R.id.t9);
        questionRowLayouts[9] = (RelativeLayout) this.rootView.findViewById(R.id.t10);
        questionRowLayouts[10] = (RelativeLayout) this.rootView.findViewById(R.id.t11);
        questionRowLayouts[11] = (RelativeLayout) this.rootView.findViewById(R.id.t12);
        questionRowLayouts[12] = (RelativeLayout) this.rootView.findViewById(R.id.t13);
        questionRowLayouts[13] = (RelativeLayout) this.rootView.findViewById(R.id.t14);
        questionRowLayouts[14] = (RelativeLayout) this.rootView.findViewById(R.id.t15);
        questionRowLayouts[15] = (RelativeLayout) this.rootView.findViewById(R.id.t16);
        questionRowLayouts[16] = (RelativeLayout) this.rootView.findViewById(R.id.t17);
        questionRowLayouts[17] = (RelativeLayout) this.rootView.findViewById(R.id.t18);

        // init answer buttons
        Button[] answerButtons = ExamConstants.answerButtons;
        // The beginner_frag layout must contain tb4–tb18, because the loop below reads the layout
        // params of every button in this slice.
        answerButtons[3] = (Button) this.rootView.findViewById(R.id.tb4);
        answerButtons[4] = (Button) this.rootView.findViewById(R.id.tb5);
        answerButtons[5] = (Button) this.rootView.findViewById(R.id.tb6);
        answerButtons[6] = (Button) this.rootView.findViewById(R.id.tb7);
        answerButtons[7] = (Button) this.rootView.findViewById(R.id.tb8);
        answerButtons[8] = (Button) this.rootView.findViewById(R.id.tb9);
        answerButtons[9] = (Button) this.rootView.findViewById(R.id.tb10);
        answerButtons[10] = (Button) this.rootView.findViewById(R.id.tb11);
        answerButtons[11] = (Button) this.rootView.findViewById(R.id.tb12);
        answerButtons[12] = (Button) this.rootView.findViewById(R.id.tb13);
        answerButtons[13] = (Button) this.rootView.findViewById(R.id.tb14);
        answerButtons[14] = (Button) this.rootView.findViewById(R.id.tb15);
        answerButtons[15] = (Button) this.rootView.findViewById(R.id.tb16);
        answerButtons[16] = (Button) this.rootView.findViewById(R.id.tb17);
        answerButtons[17] = (Button) this.rootView.findViewById(R.id.tb18);

        // Passes run i = 3 to 17 (fifteen rows); the label i - 2 gives "1" for slot 3 and "15" for
        // slot 17.
        for (int i = 3; i < 18; ++i) {
            // display number at the top
            String value = Integer.toString(i - 2);
            // The same 170-unit square sizing as on the trial page, so tiles on every page match.
            answerButtons[i].getLayoutParams().width = (int) (170f * ScaledActivity.scale);
            answerButtons[i].getLayoutParams().height = (int) (170f * ScaledActivity.scale);
            answerButtons[i].setText(value);
            answerButtons[i].setTextSize(0);
            Typeface typeface = FontLoader.loadTypeface(activity);
            final TextView textViewTitle = new TextView(activity);
            textViewTitle.setText(value);
            textViewTitle.setTextColor(Color.parseColor(getResources().getString(R.color.grey_4_color)));
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 57f * ScaledActivity.scale);
            textViewTitle.setTypeface(typeface);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int)((170f * ScaledActivity.scale) * 0.25);
            // Same centering as the trial page, here written with the named constant.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textViewTitle.setLayoutParams(lp);
            questionRowLayouts[i].addView(textViewTitle);

            // the score list depends on the grade and the selected category
            if (ExamConstants.isTutorialShown) {
                // Score selection is identical to the trial page, but indexed by slot i, so these
                // rows read elements 3–17 of whichever array is chosen.
                if (ExamConstants.gradeLevel <= 3) {
                    if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                        System.out.println("!!! 9: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                        System.out.println("!!! 10: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                        System.out.println("!!! 11: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                        System.out.println("!!! 12: " + rowHeight);
                    }
                } else if (ExamConstants.gradeLevel <= 5) {
                    if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                        System.out.println("!!! 13: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                        System.out.println("!!! 14: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                        System.out.println("!!! 15: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                        System.out.println("!!! 16: " + rowHeight);
                    }
                } else if (ExamConstants.gradeLevel == 6) {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[4])) {
                        rowHeight = ExamConstants.skipFlags[i];
                    }
                } else if (ExamConstants.gradeLevel == 7) {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[3])) {
                        rowHeight = ExamConstants.starRatings[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[4])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[5])) {
                        rowHeight = ExamConstants.skipFlags[i];
                    }
                } else {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[1])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[2])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[3])) {
                        rowHeight = ExamConstants.starRatings[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[4])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    }
                }
            }
            else {
                // The plain rowHeights array is indexed by slot number, so it must have at least
                // 18 entries for this page.
                rowHeight = ExamConstants.rowHeights[i];
            }

            // turn the score into a star count
            if (ExamConstants.isTutorialShown) {
                // Same conversion as the trial page: the tutorial score divided by 10, truncated.
                rowHeight = rowHeight / 10;
            } else {
                // Same buckets as the trial page; for example, a score of 44 gives 4 stars and 45
                // gives 5.
                rowHeight = rowHeight < 5 ? 0 : rowHeight <= 14 ? 1 : rowHeight <= 24 ? 2 : rowHeight <= 34 ? 3 : rowHeight <= 44 ? 4 : 5;
            }

            // Stars are added after the label, so the lock images added below draw on top of both.
            for (int j = 0; j < 5; ++j) {
                starView = ScaledActivity.createScaledImageView(activity, j < rowHeight ? R.drawable.ic_small_star_on : R.drawable.ic_small_star, j * 31 + 20, 122, 30, 30);
                questionRowLayouts[i].addView(starView);
            }

            // Add lock background for locked rows
            long currentTimestamp = System.currentTimeMillis();
            // None of the lock conditions depend on i, so all fifteen rows get the same outcome,
            // and the shared isInitialized flag ends with the value written on the last row. While
            // isStarted is true, no lock is drawn.
            if (ExamConstants.isStarted) {
                ExamConstants.isInitialized = false;
            } else if (currentTimestamp < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
                // With isStarted false and the current time still before loopStartTimes[gradeLevel
                // - 1], isInitialized becomes true and no lock is drawn. That index needs
                // gradeLevel of 1 or more; grade 1 reads element 0.
                ExamConstants.isInitialized = true;
            } else if (!ExamConstants.isStarted) {
                // This branch is reached only when isStarted is false, so its test always passes
                // here. Locks appear whenever the clock has reached the stored start time for the
                // grade.
                ExamConstants.isInitialized = false;
                // The lock background uses the same 170-unit square as the tile, so it covers the
                // whole tile.
                ImageView lockBackgroundLayoutRow1 = ScaledActivity.createScaledImageView(activity, R.drawable.select_question_small_lock_bg, 0, 0, 170, 170);
                questionRowLayouts[i].addView(lockBackgroundLayoutRow1);
                // The cast comes after addView, because a RelativeLayout gives each added child
                // RelativeLayout.LayoutParams, which this rule needs.
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) lockBackgroundLayoutRow1.getLayoutParams();
                // CENTER_IN_PARENT with TRUE centers the view on both axes inside the row,
                // whatever offsets were given to createScaledImageView.
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Setting the params back makes the view request a new layout so the added rule
                // takes effect.
                lockBackgroundLayoutRow1.setLayoutParams(lp1);

                // The 78 × 90 lock icon is added after its background, so it draws above it, and
                // it is centered the same way.
                ImageView lockLayoutRow1 = ScaledActivity.createScaledImageView(activity, R.drawable.select_question_small_lock, 0, 0, 78, 90);
                questionRowLayouts[i].addView(lockLayoutRow1);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) lockLayoutRow1.getLayoutParams();
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                lockLayoutRow1.setLayoutParams(lp2);
            }
        }
    }



    /**
     * Fills slots 18–32 of the shared arrays from the intermediate layout; the labels run 16–30,
     * and every row is locked while ExamConstants.isFinished is false.
     */
    private void setupIntLevels() {
        activity = getActivity();
        // init question layouts
        RelativeLayout[] questionRowLayouts = ExamConstants.questionRowLayouts;
        // Slots 18–32 map to ids t19–t33, again one above the slot index.
        questionRowLayouts[18] = (RelativeLayout) this.rootView.findViewById(R.id.t19);
        questionRowLayouts[19] = (RelativeLayout) this.rootView.findViewById(R.id.t20);
        questionRowLayouts[20] = (RelativeLayout) this.rootView.findViewById(R.id.t21);
        questionRowLayouts[21] = (RelativeLayout) this.rootView.findViewById(R.id.t22);
        questionRowLayouts[22] = (RelativeLayout) this.rootView.findViewById(R.id.t23);
        questionRowLayouts[23] = (RelativeLayout) this.rootView.findViewById(R.id.t24);
        questionRowLayouts[24] = (RelativeLayout) this.rootView.findViewById(R.id.t25);
        questionRowLayouts[25] = (RelativeLayout) this.rootView.findViewById(R.id.t26);
        questionRowLayouts[26] = (RelativeLayout) this.rootView.findViewById(R.id.t27);
        questionRowLayouts[27] = (RelativeLayout) this.rootView.findViewById(R.id.t28);
        questionRowLayouts[28] = (RelativeLayout) this.rootView.findViewById(R.id.t29);
        questionRowLayouts[29] = (RelativeLayout) this.rootView.findViewById(R.id.t30);
        questionRowLayouts[30] = (RelativeLayout) this.rootView.findViewById(R.id.t31);
        questionRowLayouts[31] = (RelativeLayout) this.rootView.findViewById(R.id.t32);
        questionRowLayouts[32] = (RelativeLayout) this.rootView.findViewById(R.id.t33);

        // init answer buttons
        Button[] answerButtons = ExamConstants.answerButtons;
        answerButtons[18] = (Button) this.rootView.findViewById(R.id.tb19);
        answerButtons[19] = (Button) this.rootView.findViewById(R.id.tb20);
        answerButtons[20] = (Button) this.rootView.findViewById(R.id.tb21);
        answerButtons[21] = (Button) this.rootView.findViewById(R.id.tb22);
        answerButtons[22] = (Button) this.rootView.findViewById(R.id.tb23);
        answerButtons[23] = (Button) this.rootView.findViewById(R.id.tb24);
        answerButtons[24] = (Button) this.rootView.findViewById(R.id.tb25);
        answerButtons[25] = (Button) this.rootView.findViewById(R.id.tb26);
        answerButtons[26] = (Button) this.rootView.findViewById(R.id.tb27);
        answerButtons[27] = (Button) this.rootView.findViewById(R.id.tb28);
        answerButtons[28] = (Button) this.rootView.findViewById(R.id.tb29);
        answerButtons[29] = (Button) this.rootView.findViewById(R.id.tb30);
        answerButtons[30] = (Button) this.rootView.findViewById(R.id.tb31);
        answerButtons[31] = (Button) this.rootView.findViewById(R.id.tb32);
        answerButtons[32] = (Button) this.rootView.findViewById(R.id.tb33);
        // Passes run i = 18 to 32; the label i - 2 gives "16" for slot 18 and "30" for slot 32,
        // carrying on the beginner page's numbering.
        for (int i = 18; i < 33; ++i) {
            // display number at the top
            String value = Integer.toString(i - 2);
            answerButtons[i].getLayoutParams().width = (int) (170f * ScaledActivity.scale);
            answerButtons[i].getLayoutParams().height = (int) (170f * ScaledActivity.scale);
            answerButtons[i].setText(value);
            answerButtons[i].setTextSize(0);
            Typeface typeface = FontLoader.loadTypeface(activity);
            final TextView textViewTitle = new TextView(activity);
            textViewTitle.setText(value);
            textViewTitle.setTextColor(Color.parseColor(getResources().getString(R.color.grey_4_color)));
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 57f * ScaledActivity.scale);
            textViewTitle.setTypeface(typeface);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int)((170f * ScaledActivity.scale) * 0.25);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textViewTitle.setLayoutParams(lp);
            questionRowLayouts[i].addView(textViewTitle);

            // the score list depends on the grade and the selected category
            if (ExamConstants.isTutorialShown) {
                // Same grade and tag selection as the other pages, reading elements 18–32 of the
                // chosen array.
                if (ExamConstants.gradeLevel <= 3) {
                    if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                        System.out.println("!!! 9: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                        System.out.println("!!! 10: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                        System.out.println("!!! 11: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                        System.out.println("!!! 12: " + rowHeight);
                    }
                } else if (ExamConstants.gradeLevel <= 5) {
                    if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                        System.out.println("!!! 13: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                        System.out.println("!!! 14: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                        System.out.println("!!! 15: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                        System.out.println("!!! 16: " + rowHeight);
                    }
                } else if (ExamConstants.gradeLevel == 6) {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[4])) {
                        rowHeight = ExamConstants.skipFlags[i];
                    }
                } else if (ExamConstants.gradeLevel == 7) {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[3])) {
                        rowHeight = ExamConstants.starRatings[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[4])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[5])) {
                        rowHeight = ExamConstants.skipFlags[i];
                    }
                } else {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[1])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[2])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[3])) {
                        rowHeight = ExamConstants.starRatings[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[4])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    }
                }
            }
            else {
                // Without the tutorial flag, rowHeights must have at least 33 entries to cover
                // this slice.
                rowHeight = ExamConstants.rowHeights[i];
            }

            // turn the score into a star count
            if (ExamConstants.isTutorialShown) {
                // Tutorial scores are divided by 10 here as on the other pages; for example, 29
                // gives 2 stars.
                rowHeight = rowHeight / 10;
            } else {
                // Same bucket thresholds as the other pages; for example, 14 gives 1 star and 15
                // gives 2.
                rowHeight = rowHeight < 5 ? 0 : rowHeight <= 14 ? 1 : rowHeight <= 24 ? 2 : rowHeight <= 34 ? 3 : rowHeight <= 44 ? 4 : 5;
            }

            // Five stars per row at the same offsets as the other pages, lit up to the computed
            // count.
            for (int j = 0; j < 5; ++j) {
                starView = ScaledActivity.createScaledImageView(activity, j < rowHeight ? R.drawable.ic_small_star_on : R.drawable.ic_small_star, j * 31 + 20, 122, 30, 30);
                questionRowLayouts[i].addView(starView);
            }

            // Add lock background for locked rows
            if (!ExamConstants.isFinished) {
                // Here the lock depends only on isFinished, so either all fifteen intermediate
                // rows show the lock or none do. Unlike the beginner page, this one writes no
                // isInitialized flag.
                ImageView lockBackgroundLayoutRow1 = ScaledActivity.createScaledImageView(activity, R.drawable.select_question_small_lock_bg, 0, 0, 170, 170);
                questionRowLayouts[i].addView(lockBackgroundLayoutRow1);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) lockBackgroundLayoutRow1.getLayoutParams();
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                lockBackgroundLayoutRow1.setLayoutParams(lp1);

                ImageView lockLayoutRow1 = ScaledActivity.createScaledImageView(activity, R.drawable.select_question_small_lock, 0, 0, 78, 90);
                questionRowLayouts[i].addView(lockLayoutRow1);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) lockLayoutRow1.getLayoutParams();
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                lockLayoutRow1.setLayoutParams(lp2);
            }
        }
    }


    /**
     * Fills slots 33–47 of the shared arrays from the advance layout; the labels run 31–45, and
     * every row is locked unless ExamConstants.isCorrectionMode is true.
     */
    private void setupAdvLevels() {
        activity = getActivity();
        // init question layouts
        RelativeLayout[] questionRowLayouts = ExamConstants.questionRowLayouts;
        // Slots 33–47 map to ids t34–t48, the last slice of the shared arrays, so those arrays
        // need at least 48 entries.
        questionRowLayouts[33] = (RelativeLayout) this.rootView.findViewById(R.id.t34);
        questionRowLayouts[34] = (RelativeLayout) this.rootView.findViewById(R.id.t35);
        questionRowLayouts[35] = (RelativeLayout) this.rootView.findViewById(R.id.t36);
        questionRowLayouts[36] = (RelativeLayout) this.rootView.findViewById(R.id.t37);
        questionRowLayouts[37] = (RelativeLayout) this.rootView.findViewById(R.id.t38);
        questionRowLayouts[38] = (RelativeLayout) this.rootView.findViewById(R.id.t39);
        questionRowLayouts[39] = (RelativeLayout) this.rootView.findViewById(R.id.t40);
        questionRowLayouts[40] = (RelativeLayout) this.rootView.findViewById(R.id.t41);
        questionRowLayouts[41] = (RelativeLayout) this.rootView.findViewById(R.id.t42);
        questionRowLayouts[42] = (RelativeLayout) this.rootView.findViewById(R.id.t43);
        questionRowLayouts[43] = (RelativeLayout) this.rootView.findViewById(R.id.t44);
        questionRowLayouts[44] = (RelativeLayout) this.rootView.findViewById(R.id.t45);
        questionRowLayouts[45] = (RelativeLayout) this.rootView.findViewById(R.id.t46);
        questionRowLayouts[46] = (RelativeLayout) this.rootView.findViewById(R.id.t47);
        questionRowLayouts[47] = (RelativeLayout) this.rootView.findViewById(R.id.t48);

        // init answer buttons
        Button[] answerButtons = ExamConstants.answerButtons;
        // The advance_frag layout must contain tb34–tb48, because each of these buttons is resized
        // in the loop below.
        answerButtons[33] = (Button) this.rootView.findViewById(R.id.tb34);
        answerButtons[34] = (Button) this.rootView.findViewById(R.id.tb35);
        answerButtons[35] = (Button) this.rootView.findViewById(R.id.tb36);
        answerButtons[36] = (Button) this.rootView.findViewById(R.id.tb37);
        answerButtons[37] = (Button) this.rootView.findViewById(R.id.tb38);
        answerButtons[38] = (Button) this.rootView.findViewById(R.id.tb39);
        answerButtons[39] = (Button) this.rootView.findViewById(R.id.tb40);
        answerButtons[40] = (Button) this.rootView.findViewById(R.id.tb41);
        answerButtons[41] = (Button) this.rootView.findViewById(R.id.tb42);
        answerButtons[42] = (Button) this.rootView.findViewById(R.id.tb43);
        answerButtons[43] = (Button) this.rootView.findViewById(R.id.tb44);
        answerButtons[44] = (Button) this.rootView.findViewById(R.id.tb45);
        answerButtons[45] = (Button) this.rootView.findViewById(R.id.tb46);
        answerButtons[46] = (Button) this.rootView.findViewById(R.id.tb47);
        answerButtons[47] = (Button) this.rootView.findViewById(R.id.tb48);

        // Passes run i = 33 to 47; the label i - 2 gives "31" for slot 33 and "45" for slot 47.
        for (int i = 33; i < 48; ++i) {
            // display number at the top
            String value = Integer.toString(i - 2);
            answerButtons[i].getLayoutParams().width = (int) (170f * ScaledActivity.scale);
            answerButtons[i].getLayoutParams().height = (int) (170f * ScaledActivity.scale);
            answerButtons[i].setText(value);
            answerButtons[i].setTextSize(0);
            Typeface typeface = FontLoader.loadTypeface(activity);
            final TextView textViewTitle = new TextView(activity);
            textViewTitle.setText(value);
            textViewTitle.setTextColor(Color.parseColor(getResources().getString(R.color.grey_4_color)));
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 57f * ScaledActivity.scale);
            textViewTitle.setTypeface(typeface);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int)((170f * ScaledActivity.scale) * 0.25);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textViewTitle.setLayoutParams(lp);
            questionRowLayouts[i].addView(textViewTitle);

            // the score list depends on the grade and the selected category
            if (ExamConstants.isTutorialShown) {
                // Same banded selection as the other pages; the score arrays must reach index 47
                // for the branch chosen.
                if (ExamConstants.gradeLevel <= 3) {
                    if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                        System.out.println("!!! 9: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                        System.out.println("!!! 10: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                        System.out.println("!!! 11: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                        System.out.println("!!! 12: " + rowHeight);
                    }
                } else if (ExamConstants.gradeLevel <= 5) {
                    if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                        System.out.println("!!! 13: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                        System.out.println("!!! 14: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                        System.out.println("!!! 15: " + rowHeight);
                    } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                        System.out.println("!!! 16: " + rowHeight);
                    }
                } else if (ExamConstants.gradeLevel == 6) {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[3])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[4])) {
                        rowHeight = ExamConstants.skipFlags[i];
                    }
                } else if (ExamConstants.gradeLevel == 7) {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[1])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[2])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[3])) {
                        rowHeight = ExamConstants.starRatings[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[4])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[5])) {
                        rowHeight = ExamConstants.skipFlags[i];
                    }
                } else {
                    if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[0])) {
                        rowHeight = ExamConstants.questionWeights[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[1])) {
                        rowHeight = ExamConstants.correctFlags[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[2])) {
                        rowHeight = ExamConstants.difficultyLevels[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[3])) {
                        rowHeight = ExamConstants.starRatings[i];
                    } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[4])) {
                        rowHeight = ExamConstants.wrongFlags[i];
                    }
                }
            }
            else {
                // Non-tutorial scores for the advance rows come from rowHeights at slots 33–47.
                rowHeight = ExamConstants.rowHeights[i];
            }

            // turn the score into a star count
            if (ExamConstants.isTutorialShown) {
                // Division by 10 as elsewhere; for example, 45 gives 4 stars here, while the
                // non-tutorial buckets would give 5.
                rowHeight = rowHeight / 10;
            } else {
                rowHeight = rowHeight < 5 ? 0 : rowHeight <= 14 ? 1 : rowHeight <= 24 ? 2 : rowHeight <= 34 ? 3 : rowHeight <= 44 ? 4 : 5;
            }

            // The star row is drawn exactly as on the other pages, with j < rowHeight choosing the
            // lit drawable.
            for (int j = 0; j < 5; ++j) {
                starView = ScaledActivity.createScaledImageView(activity, j < rowHeight ? R.drawable.ic_small_star_on : R.drawable.ic_small_star, j * 31 + 20, 122, 30, 30);
                questionRowLayouts[i].addView(starView);
            }

            // Add lock background for locked rows
            if (!ExamConstants.isCorrectionMode) {
                // The single isCorrectionMode test decides the lock for all fifteen advance rows;
                // the overlay is built from the same two images as on the other locked pages.
                ImageView lockBackgroundLayoutRow1 = ScaledActivity.createScaledImageView(activity, R.drawable.select_question_small_lock_bg, 0, 0, 170, 170);
                questionRowLayouts[i].addView(lockBackgroundLayoutRow1);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) lockBackgroundLayoutRow1.getLayoutParams();
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                lockBackgroundLayoutRow1.setLayoutParams(lp1);

                // The icon goes on last, so it sits above the lock background, the stars and the
                // number label.
                ImageView lockLayoutRow1 = ScaledActivity.createScaledImageView(activity, R.drawable.select_question_small_lock, 0, 0, 78, 90);
                questionRowLayouts[i].addView(lockLayoutRow1);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) lockLayoutRow1.getLayoutParams();
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Reapplying the params makes the centering rule take effect on the next layout
                // pass.
                lockLayoutRow1.setLayoutParams(lp2);
            }
        }
    }
}
