/*
 * Marker for a theme widget's config data (ThemeWidgetConfigData and its extra data), as ExtraData
 * is for a my_widget row's extra data.
 */
package app.widget.dto

interface ThemeWidgetConfig
