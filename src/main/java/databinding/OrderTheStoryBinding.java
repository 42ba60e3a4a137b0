/*
 * Inflates the order-the-story layout and holds its six numbered buttons, each found by its own id
 * under the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cyrodor.baselibrary.R;

/** View binding of layout/order_the_story.xml. */
public final class OrderTheStoryBinding {
    /**
     * Because root is a plain View, inflate needs no cast and order_the_story.xml may use any root
     * element type.
     */
    private final View root;
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;

    /**
     * Each lookup must find a Button or subclass, or the assignment throws ClassCastException. An
     * absent id leaves that button null.
     */
    private OrderTheStoryBinding(View root) {
        this.root = root;
        button1 = root.findViewById(R.id.button1);
        button2 = root.findViewById(R.id.button2);
        button3 = root.findViewById(R.id.button3);
        button4 = root.findViewById(R.id.button4);
        button5 = root.findViewById(R.id.button5);
        button6 = root.findViewById(R.id.button6);
    }

    public static OrderTheStoryBinding inflate(LayoutInflater inflater) {
        return new OrderTheStoryBinding(inflater.inflate(R.layout.order_the_story, null, false));
    }

    public View getRoot() {
        return root;
    }
}
