// Stand-in for an item-animator library that no registry serves: the support library's
// DefaultItemAnimator under the name the app uses.
package recyclerview.animators.items.slide;

import android.support.v7.widget.DefaultItemAnimator;

public class SlideItemAnimator extends DefaultItemAnimator {
}
