package ly.img.android.pesdk.utils

/**
 * A list that a [ly.img.android.pesdk.ui.adapter.DataSourceListAdapter] shows.
 */
class DataSourceArrayList<T> : ArrayList<T>()
