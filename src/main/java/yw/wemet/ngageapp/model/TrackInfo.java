/*
 * Asset info plus a decorations list. add appends to that list, which starts null and must be set
 * first.
 */
package yw.wemet.ngageapp.model;

import java.util.List;

public class TrackInfo extends AssetInfo {
    public List<DecorationJson> decorations;

    public void setDecorations(List<DecorationJson> decorations) {
        this.decorations = decorations;
    }

    public void add(DecorationJson pair){
        decorations.add(pair);
    }

}
