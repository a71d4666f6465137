package com.zaldaza.cloudclass_tea.model;

import com.zaldaza.android.model.BaseExUrl;

/**
 * Where the file of a topic of the old topic screens is found (url, with backUpUrl as a second
 * copy).
 */
public class GetUrl extends BaseExUrl {
}
