/*
 * Defines the two sides of the word-splitting screen: a presenter request taking a word, and view
 * callbacks for a result or an error message.
 */
package com.evmeno.assist.module.main.nlp;

import com.evmeno.assist.network.entity.SplitWordData;

public class NlpContract {
    public interface INlppresenter {
        void grabsplitresult(String word);
    }

    public interface INlpView {
        void successsplitword(SplitWordData splitWordData);

        void showerror(String errmsg);
    }
}
