window.bootLoaded = true;
