/*
 * Builds the third onboarding page. It inflates the layout and picks one of three images by the
 * shared section number. It sizes the image, subtitle, body text and start button through the
 * scaling helpers. The start button also gets a three-state background, its label and the loaded
 * font.
 */
package app.dispatch2;

import fonts.FontLoader;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.ScaledActivity;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;

public final class OnBoardingLastFragment extends Fragment {
    public View rootView;
    public FragmentActivity activity;
    public ImageView imageView;
    public Button startButton;

    @Override
    public final View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_on_boarding_third, container, false);

        activity = getActivity();
        Typeface SFProRegular = FontLoader.loadTypeface(activity);

        imageView = rootView.findViewById(R.id.image_03);
        // Section 1 selects the eng image and 2 the tc image; any other value, including 0, falls
        // back to sc.
        if (ExamConstants.sectionNumber == 1) imageView.setImageResource(R.drawable.ic_on_boarding_screen_03_eng);
        else if (ExamConstants.sectionNumber == 2) imageView.setImageResource(R.drawable.ic_on_boarding_screen_03_tc);
        else imageView.setImageResource(R.drawable.ic_on_boarding_screen_03_sc);
        // The image is laid out against a 1080 by 1092 reference size with zero margins.
        ScaledActivity.setImageViewRelativeMargins(imageView, 0, 0, 0, 0, 1080, 1092);

        TextView subTitle = rootView.findViewById(R.id.sub_title);
        // The third argument doubles from 75 to 150 while the shared timer flag is set; the other
        // values are fixed.
        ScaledActivity.setRelativeTextLayout(subTitle, 54, ExamConstants.isTimerRunning ? 75*2 : 75, 0, 0, 0);

        TextView content = rootView.findViewById(R.id.content);
        ScaledActivity.setRelativeTextLayout(content, 42, 30, 0, 0, 0);

        startButton = rootView.findViewById(R.id.start_button);
        ScaledActivity.setButtonRelativeLayout(startButton, 64, 0, 576, 138);
        ScaledActivity.applyThreeStateBackground(activity, startButton);
        startButton.setText(getString(R.string.section_start));
        // Text size is set in raw pixels as 54 times the shared scale, so at scale 0.5 the label
        // is 27 px.
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*ScaledActivity.scale);
        startButton.setTypeface(SFProRegular);

        return rootView;
    }
}
