// Stand-in for AndroidX view binding's ViewBinding (not served): the interface the bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
