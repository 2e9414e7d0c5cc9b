/*
 * Base creative that stores its type tag once at construction. Subclasses pass their fixed tag,
 * and getCreativeType returns it.
 */
package cn.com.qualezo.sdk.base.vast;

/**
 * 创意
 */
public class VastCreative {
    protected MVastCreativeType creativeType;

	public VastCreative(MVastCreativeType creativeType) {
		super();
		this.creativeType = creativeType;
	}

	public MVastCreativeType getCreativeType() {
		return creativeType;
	}
}
