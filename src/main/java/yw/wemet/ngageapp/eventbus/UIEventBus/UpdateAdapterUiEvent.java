package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * Event  for activity to adapter so that we can update answered/missed call of a perticuler Adapter
 */
public class UpdateAdapterUiEvent {

}
