package yw.wemet.ngageapp.recent_section;

/**
 * The toolbar/search switch of {@link InitiateSearch} under the name the forward and add-users
 * screens use.
 */
public class SearchToolbarHelper extends InitiateSearch {
}
