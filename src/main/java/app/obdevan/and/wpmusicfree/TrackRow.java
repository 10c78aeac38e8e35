/*
 * Holds the display fields of one recent-track row; playedText is formatted and loved is decided
 * before the row is shown.
 */
package app.obdevan.and.wpmusicfree;

final class TrackRow {
    String name;
    String artist;
    String album;
    String imageUrl;
    String hiImageUrl;
    String mbid;
    String playedText;
    boolean loved;
    
}
