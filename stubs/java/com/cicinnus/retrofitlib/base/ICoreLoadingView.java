// Stand-in for com.cicinnus.retrofitlib (a small MVP base library that no registry serves):
// the loading / content / error states that every screen's view implements.
package com.cicinnus.retrofitlib.base;

public interface ICoreLoadingView {
    void showLoading();

    void showContent();

    void showError(String errorMsg);
}
