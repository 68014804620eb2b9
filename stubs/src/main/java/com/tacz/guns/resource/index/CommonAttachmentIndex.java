// Stands in for the gun mod's CommonAttachmentIndex: a loaded attachment, as both sides know it.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.data.attachment.AttachmentData;

public class CommonAttachmentIndex {
    private final AttachmentData data;

    public CommonAttachmentIndex(AttachmentData data) { this.data = data; }

    public AttachmentData getData() { return data; }
}
