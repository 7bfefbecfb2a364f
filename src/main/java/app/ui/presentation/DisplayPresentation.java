/*
 * Shows content on a secondary Display by setting, in onCreate, the layout with the fixed resource
 * id passed to setContentView.
 */
package app.ui.presentation;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

public class DisplayPresentation extends Presentation {
    public DisplayPresentation(Context context, Display display) {
        super(context, display);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492908);
    }
}
