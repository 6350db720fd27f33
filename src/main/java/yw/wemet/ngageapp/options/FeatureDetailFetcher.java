package yw.wemet.ngageapp.options;

/**
 * Opens the premium-feature page for a feature the user has not bought yet; the fetching lives in
 * PremiumFeatureHelper.
 */
public class FeatureDetailFetcher extends PremiumFeatureHelper {
}
