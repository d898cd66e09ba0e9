package com.evmeno.assist.ui.widget;

import com.evmeno.assist.network.entity.TranslateData;

/**
 * Pairs a translate request with the callback that receives its result.
 */
public class TranslateContract {
    public interface ITranslateView{
        void successgrabtranslateresult(TranslateData data);
    }
    public interface  ITranslatePresenter{
        void grabtranslateresult(String token, String query, String type);
    }
}
