/*
 * Declares a final, empty subclass of BaseActivity2 that adds no members.
 */
package com.cyrodor.baselibrary.mvp.view.vocabulary;

import base.BaseActivity2;

public final class VocabularySentenceView extends BaseActivity2 {
}
