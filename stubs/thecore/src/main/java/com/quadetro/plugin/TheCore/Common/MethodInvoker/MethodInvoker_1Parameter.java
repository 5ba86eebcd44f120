// Stand-in of the core library's one-parameter method invoker, for lambdas that act on one object.
package com.quadetro.plugin.TheCore.Common.MethodInvoker;

@FunctionalInterface
public interface MethodInvoker_1Parameter {

    void invoke(Object parameter);
}
