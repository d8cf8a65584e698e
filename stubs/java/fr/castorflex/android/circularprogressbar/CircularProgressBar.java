// Stand-in for castorflex's CircularProgressBar library, which no registry here serves: the
// platform's indeterminate spinner.
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {

    /**
     * Library attributes are ignored; the platform's spinner draws instead.
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
