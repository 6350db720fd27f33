package yw.wemet.ngageapp.apiservice.response_pojo.GroupResponse_pojo;

/**
 * Detail of a group reply. No caller reads its fields yet, so it declares none.
 */
public class Group_ResponseDetail {
}
