/*
 * Lets a caller read, set, and jump both scroll offsets of some view.
 */
package com.evmeno.assist.module.main.insmarket;

public interface ScrollDelegate {

    void setViewScrollX(int x);
    void setViewScrollY(int y);

    int getViewScrollX();
    int  getViewScrollY();
    void  scrollViewTo( int x,int y);

}
