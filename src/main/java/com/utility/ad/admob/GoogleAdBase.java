/*
 * An empty subclass of BaseAdImpl that adds no members of its own.
 */
package com.utility.ad.admob;

import com.utility.ad.base.BaseAdImpl;

public class GoogleAdBase extends BaseAdImpl  {

}
