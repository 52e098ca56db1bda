/*
 * Exposes the launcher icon's drawable id as one static constant.
 */
package app.resources;

import ixrabex.portugues.R;

public abstract class ResourceIds {

    public static final int resourceId = R.drawable.ic_launcher;
}
