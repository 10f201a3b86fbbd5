#!/usr/bin/env python3
"""Stand-in for the app's remote configuration and helper-list server, which cannot be had here.

It serves, on 127.0.0.1 only:
  GET /config/config_android.json  the remote configuration (ZenmetixRemoteConfigs); its
                                   db_host_prod names this server's helper list below
  GET /databases/helpers.json.gz   the helper list: the helpers JSON file, gzip-compressed, with
                                   Last-Modified taken from the file's modification time
(HEAD works too.) The list is sent as a gzip file (Content-Type application/gzip, no
Content-Encoding), because HelpersDataService unzips the body itself with GZIPInputStream.
The file is read on every request, so replacing or touching it gives a newer list.

Usage: python3 stubs/server/server.py [PORT] [--helpers FILE]
  PORT defaults to 8765 (0 picks a free one); FILE defaults to src/main/assets/databases/helpers.json.
Point the app at it with the Java system property zenmetix.configs.url=http://127.0.0.1:PORT/
"""
import argparse
import gzip
import json
import os
import sys
from email.utils import formatdate
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

CONFIG_PATH = "/config/config_android.json"
HELPERS_PATH = "/databases/helpers.json.gz"
DEFAULT_HELPERS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..",
                               "src", "main", "assets", "databases", "helpers.json")


class Handler(BaseHTTPRequestHandler):
    helpers_file = DEFAULT_HELPERS

    def base_url(self):
        host, port = self.server.server_address[:2]
        return "http://%s:%d" % (host, port)

    def config(self):
        helpers_url = self.base_url() + HELPERS_PATH
        mtime = int(os.stat(self.helpers_file).st_mtime)
        body = {
            "db_host_num_requests": 0,
            "db_host_prod": helpers_url,
            "db_host_staging": helpers_url,
            "db_last_mod_time": mtime * 1000,
            "debug_db_selection": False,
            "google_analytics_id_prod": "",
            "google_analytics_id_staging": "",
        }
        return json.dumps(body, indent=2).encode("utf-8"), "application/json; charset=utf-8", None

    def helpers(self):
        with open(self.helpers_file, "rb") as f:
            mtime = int(os.fstat(f.fileno()).st_mtime)
            data = f.read()
        return gzip.compress(data, mtime=mtime), "application/gzip", formatdate(mtime, usegmt=True)

    def answer(self, with_body):
        path = self.path.split("?", 1)[0]
        routes = {CONFIG_PATH: self.config, HELPERS_PATH: self.helpers}
        if path not in routes:
            self.send_error(404)
            return
        try:
            body, content_type, last_modified = routes[path]()
        except OSError as e:
            self.send_error(500, str(e))
            return
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        if last_modified:
            self.send_header("Last-Modified", last_modified)
        self.end_headers()
        if with_body:
            self.wfile.write(body)

    def do_GET(self):
        self.answer(True)

    def do_HEAD(self):
        self.answer(False)


def main():
    parser = argparse.ArgumentParser(description="Stand-in remote config and helper-list server")
    parser.add_argument("port", nargs="?", type=int, default=8765)
    parser.add_argument("--helpers", default=DEFAULT_HELPERS, help="helpers JSON file to serve")
    args = parser.parse_args()
    Handler.helpers_file = os.path.abspath(args.helpers)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("serving %s on http://127.0.0.1:%d/" % (Handler.helpers_file, server.server_address[1]),
          flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
