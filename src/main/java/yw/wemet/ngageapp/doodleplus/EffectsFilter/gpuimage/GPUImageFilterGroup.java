/*
 * Chains filters by feeding the array returned by one filterPixels into the next, in list order.
 * apply of the members is never called, so width and height stay the same through the chain.
 */
package yw.wemet.ngageapp.doodleplus.EffectsFilter.gpuimage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several filters run one after the other, each on the previous one's result.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(GPUImageFilter... filters) {
        this.filters = new ArrayList<>(Arrays.asList(filters));
    }

    public List<GPUImageFilter> getFilters() {
        // The live list is returned, so changes to it change the chain used at the next filtering.
        return filters;
    }

    @Override
    int[] filterPixels(int[] px, int w, int h) {
        for (GPUImageFilter filter : filters) {
            px = filter.filterPixels(px, w, h);
        }
        return px;
    }
}
