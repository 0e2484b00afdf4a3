/*
 * Checks that the first child of ErrorShowActivity's content view is a TextView showing the
 * R.string.error text.
 */
package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ErrorShowActivityTest extends AppHost {

    @Test
    public void showsTheErrorScreen() {
        ErrorShowActivity error = Robolectric.buildActivity(ErrorShowActivity.class).setup().get();
        // The cast relies on the activity's root content view holding the message as its first
        // child.
        TextView message = (TextView) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(error.getString(R.string.error), message.getText().toString());
    }
}
