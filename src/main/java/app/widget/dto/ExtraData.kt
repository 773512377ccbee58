/*
 * Marker for the per-type extra data that a my_widget row stores as JSON.
 */
package app.widget.dto

interface ExtraData
