/*
 * Passes the link's data on as the request's data field, unchanged.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class OpenShareLinkRequest {
    ShareLinkDataForOpen data;

    OpenShareLinkRequest(ShareLinkDataForOpen orgData) {
        this.data = orgData;
    }
}
