/*
 * Builds the first or second onboarding page, chosen by a page number kept in the fragment's
 * arguments. Page 0 inflates the first layout; 1 and any other value inflate the second. Each page
 * picks its image by the shared section number and sizes the image, subtitle and body text with
 * the same scaling values.
 */
package app.dispatch2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.ScaledActivity;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;

public final class OnBoardingPageFragment extends Fragment {
    /**
     * The one-argument constructor sets this field, but onCreateView reads it again from the
     * arguments, so the argument bundle holds the value that counts.
     */
    public int page;
    public View rootView;
    public ImageView imageView;

    /** The fragment manager re-creates the page with this after a rotation or a restore. */
    public OnBoardingPageFragment() {
    }

    /** The page is kept in the arguments as well, so that a re-created fragment shows the same page. */
    public OnBoardingPageFragment(int page) {
        this.page = page;
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        setArguments(arguments);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if no arguments were set, so a fragment made with the empty
        // constructor needs arguments before it is shown. A bundle without the key reads as 0 and
        // gives the first page.
        page = requireArguments().getInt("page");
        switch (page) {
            case 0:
                rootView = inflater.inflate(R.layout.fragment_on_boarding_first, container, false);

                imageView = rootView.findViewById(R.id.image_01);
                // Section 1 picks the eng image, 2 the tc image, and anything else the sc image.
                if (ExamConstants.sectionNumber == 1) imageView.setImageResource(R.drawable.ic_on_boarding_screen_01_eng);
                else if (ExamConstants.sectionNumber == 2) imageView.setImageResource(R.drawable.ic_on_boarding_screen_01_tc);
                else imageView.setImageResource(R.drawable.ic_on_boarding_screen_01_sc);
                ScaledActivity.setImageViewRelativeMargins(imageView, 0, 0, 0, 0, 1080, 1092);

                TextView subTitle = rootView.findViewById(R.id.sub_title);
                ScaledActivity.setRelativeTextLayout(subTitle, 54, ExamConstants.isTimerRunning ? 75*2 : 75, 0, 0, 0);

                TextView content = rootView.findViewById(R.id.content);
                ScaledActivity.setRelativeTextLayout(content, 42, 30, 0, 0, 0);
                break;
            // Case 1 shares the default branch, so an unexpected page number shows the second page
            // and rootView is never left unset.
            case 1:
            default:
                rootView = inflater.inflate(R.layout.fragment_on_boarding_second, container, false);

                imageView = rootView.findViewById(R.id.image_02);
                if (ExamConstants.sectionNumber == 1) imageView.setImageResource(R.drawable.ic_on_boarding_screen_02_eng);
                else if (ExamConstants.sectionNumber == 2) imageView.setImageResource(R.drawable.ic_on_boarding_screen_02_tc);
                else imageView.setImageResource(R.drawable.ic_on_boarding_screen_02_sc);
                ScaledActivity.setImageViewRelativeMargins(imageView, 0, 0, 0, 0, 1080, 1092);

                // subTitle and content are declared in the case 0 block, and all cases share one
                // switch scope, so here they are assigned without being declared again.
                subTitle = rootView.findViewById(R.id.sub_title);
                ScaledActivity.setRelativeTextLayout(subTitle, 54, ExamConstants.isTimerRunning ? 75*2 : 75, 0, 0, 0);

                content = rootView.findViewById(R.id.content);
                ScaledActivity.setRelativeTextLayout(content, 42, 30, 0, 0, 0);
        }

        return rootView;
    }
}
