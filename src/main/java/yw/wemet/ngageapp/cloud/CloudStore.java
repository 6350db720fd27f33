/*
 * Declares the two setup operations a cloud store backend must supply.
 */
package yw.wemet.ngageapp.cloud;

interface CloudStore {
    void createCloudFolder();

    void initAccount();
}
