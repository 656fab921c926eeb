/*
 * A Robolectric test that opens the "24 Tirthankar" grid from the side menu and waits until its
 * adapter holds as many items as the stub server's "tirthankar" table. It then scrolls to the last
 * item and checks that the item's title and symbol are drawn. Finally it clicks that item and
 * checks every field of the description screen it opens. The expected last item, Mahavir Swami,
 * depends on the adapter keeping the table's order.
 */
package com.rentalio.myjainshasan.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.tirthankar.Tirthankar_Description;
import com.rentalio.myjainshasan.tirthankar.adapter_tirthankar.All_Tithankar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TirthankarTest {

    @Test
    public void gridOfTheTirthankarsOpensOnesDescription() {
        MainMenu home = Home.start().get();
        GridView grid = Home.open(home, "24 Tirthankar").getView().findViewById(R.id.gv_tirthankar);
        int count = Screens.server().store().table("tirthankar").size();
        // The wait is on the full count, not just on the adapter existing, so the last position is
        // final before it is used.
        Screens.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        Screens.show(home);
        int last = count - 1;
        assertEquals("Mahavir Swami", ((All_Tithankar) grid.getAdapter().getItem(last)).getTirth_title());
        // Scrolling to the last item makes its cell a real child view, which withText and the
        // click need.
        grid.setSelection(last);
        Screens.waitUntil(() -> grid.getLastVisiblePosition() == last);
        assertNotNull(Screens.withText(grid, "Mahavir Swami"));
        assertNotNull(Screens.withText(grid, "Lion"));

        // Child views are numbered from the first visible position: if last is 23 and the first
        // visible item is 18, the view clicked is child 5.
        grid.performItemClick(grid.getChildAt(last - grid.getFirstVisiblePosition()), last, last);
        Tirthankar_Description description = Screens.next(home);
        assertEquals("Mahavir Swami", Home.text(description.findViewById(R.id.tv_god_name)));
        assertEquals("The twenty-fourth tirthankar. He taught non-violence, truth and non-possession.",
                Home.text(description.findViewById(R.id.tv_god_desc)));
        assertEquals("Lion", Home.text(description.findViewById(R.id.tv_symbol)));
        assertEquals("Siddharth", Home.text(description.findViewById(R.id.tv_father)));
        assertEquals("Trishala", Home.text(description.findViewById(R.id.tv_mother)));
        assertEquals("Kshatriyakund", Home.text(description.findViewById(R.id.tv_birth_place)));
        // The gandhar count is shown as the text "11", not formatted as a number.
        assertEquals("11", Home.text(description.findViewById(R.id.tv_gandhar)));
        assertEquals("Pavapuri", Home.text(description.findViewById(R.id.tv_dealth_place)));
        assertEquals("Aso Vad Amas (Diwali)", Home.text(description.findViewById(R.id.tv_nirvana)));
    }
}
