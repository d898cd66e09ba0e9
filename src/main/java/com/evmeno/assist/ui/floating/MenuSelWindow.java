package com.evmeno.assist.ui.floating;

import com.evmeno.assist.module.main.editins.FloatyInteractionWindowManager;

/**
 * The menu a running instruction shows for a menu step: the tip is spoken, then the user taps an
 * entry or says one. The value of the chosen entry goes to the listener; a spoken answer that names
 * no entry goes as it was said. It shares the input window's layout.
 */
public class MenuSelWindow extends InteractionWindow {

    /**
     * The value of the first entry whose title was said (or whose value was), else the words.
     */
    @Override
    protected String valueOfSpoken(String spoken) {
        for (int i = 0; i < menuitemsnames.size() && i < menuitemsvalues.size(); i++) {
            if (spoken.contains(menuitemsnames.get(i)) || spoken.equals(menuitemsvalues.get(i))) {
                return menuitemsvalues.get(i);
            }
        }
        return spoken;
    }

    @Override
    protected void hide() {
        FloatyInteractionWindowManager.hideInteractionMenu();
    }
}
