/*
 * Lets a container expose a menu id and a callback that receives the clicked item's index.
 */
package ru.drasazo.marketplace.fragment;

public interface MenuContainer {

    MenuClick onMenuClick();

    int menuId();

    interface MenuClick {

        void onClick(int index);

    }

}
