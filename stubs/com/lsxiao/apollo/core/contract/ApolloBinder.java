// Stand-in for Apollo's ApolloBinder: the handle that ends an object's binding to the event bus.
package com.lsxiao.apollo.core.contract;

public interface ApolloBinder {
    void unbind();
}
