/*
 * A one-method contract: showAnswer switches the adapter to revealing the correct options.
 */
package com.zaldaza.cloudclass;

/**
 * An option adapter of a quiz view that can mark the right answers once the answer is shown.
 */
public interface SelectableAdapter {
    void showAnswer();
}
