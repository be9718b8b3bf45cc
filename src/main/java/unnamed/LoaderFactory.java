package unnamed;

import android.content.Context;

/**
 * Factory for instantiating new image loaders with specific configurations.
 */
public final class LoaderFactory
{
	/**
	 * Constructs a new loader using the given configuration.
	 * 
	 * @param context A Context
	 * @param cacheConfig A configuration for the file cache
	 * @param loaderConfig A configuration for the image loader
	 * 
	 * @return A new image loader
	 */
	
	@Deprecated
	public static ImageLoader2 create(Context context, CacheConfig cacheConfig, LoaderOptions loaderConfig)
	{
		return create(new ContextImageSource(context), cacheConfig, loaderConfig);
	}
	
	/**
	 * Constructs a new loader using the given configuration.
	 * 
	 * @param source A source for LoadTasks
	 * @param cacheConfig A configuration for the file cache
	 * @param loaderConfig A configuration for the image loader
	 * 
	 * @return A new image loader
	 */
	public static ImageLoader2 create(ImageSource source, CacheConfig cacheConfig, LoaderOptions loaderConfig)
	{
		return new ImageLoader2(source, cacheConfig, loaderConfig);
	}
}
